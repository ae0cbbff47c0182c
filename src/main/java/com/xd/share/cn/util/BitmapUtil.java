/*
 * Decodes images from a file path or a byte array and shrinks them, either to fixed 150x150
 * thumbnails or, in compressBitmap, by a divisor derived from an estimated encoded size. Bitmaps
 * are turned back into PNG bytes by bmpToByteArray. Most helpers recycle their source bitmap once
 * a different scaled copy exists, so callers should keep only the returned bitmap.
 * saveImageDataInCache writes raw image bytes into the app's external pictures directory on an io
 * thread, naming the file from its leading bytes through getFileName and byteToHexString, and
 * reports the saved path or an XDGError to the callback on the main thread.
 */
package com.xd.share.cn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.xd.intl.common.base.XDGError;
import com.xd.intl.common.callback.Callback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Bitmap处理方法类。
 */
public class BitmapUtil {

    /**
     * Thumbnails are forced to this width and this height whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 从文件路径读取Bitmap。
     *
     * @param bmpPath 图片路径。
     * @return Bitmap。
     */
    public static Bitmap getBmpByPath(String bmpPath) throws IOException {
        // A file that opens but holds no decodable image makes decodeStream return null, and that
        // null is returned to callers, which check for it. A failure to open the file is thrown as
        // an IOException.
        FileInputStream inputStream = new FileInputStream(bmpPath);
        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bmp;
    }

    /**
     * 获取缩略图bmp
     */
    public static Bitmap getThumbBitmap(String bmpPath) throws IOException {
        // A null or empty path returns null without touching the disk.
        if (TextUtils.isEmpty(bmpPath)) {
            return null;
        }
        Bitmap bmp = getBmpByPath(bmpPath);
        Bitmap thumbBmp = null;
        if (bmp != null) {
            // Both sides are set to THUMB_SIZE, so a 300x200 source becomes a stretched 150x150
            // rather than 150x100.
            thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // The full-size source is recycled once the scaled copy exists, so only the thumbnail
            // stays in memory. A source already at thumbnail size comes back itself and is kept.
            if (thumbBmp != bmp) bmp.recycle();
        }
        return thumbBmp;
    }


    /**
     * The caller's bitmap is recycled here, unless it is returned as the thumbnail, and must not be
     * drawn or reused after this returns.
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bitmap) bitmap.recycle();
        return thumbBmp;
    }

    /**
     * Returns null for null or empty data and for bytes that do not decode as an image; otherwise
     * it follows the same scale-and-recycle steps as the other overloads.
     */
    public static Bitmap getThumbBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp == null) {
            return null;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) bmp.recycle();
        return thumbBmp;
    }

    /**
     * 根据Bitmap 路径 获取缩略图
     */
    public static byte[] bmpToByteArray(final String bmpPath, final boolean needRecycle) throws IOException {
        byte[] bytes = null;
        // The bytes come from the 150x150 thumbnail, not the full image. needRecycle then applies
        // to that internally made thumbnail, and a null result means the path was empty or
        // undecodable.
        Bitmap bmp = getThumbBitmap(bmpPath);
        if (bmp != null) {
            bytes = bmpToByteArray(bmp, needRecycle);
        }
        return bytes;
    }

    /**
     * 将Bitmap转换成byte[]
     *
     * @param bmp         需要压缩的Bitmap。
     * @param needRecycle 是否需要回收传入的Bitmap。
     * @return 压缩完成后的byte[]。
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling waits until compress has read the pixels; the byte array taken afterwards no
        // longer depends on the bitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 按照需要设置压缩尺寸，压缩后图片大小
     *
     * @return Bitmap
     */
    public static Bitmap compressBitmap(String bmpPath, int maxLengthKb) {
        // The whole file is decoded at full size; an unreadable path or an undecodable file gives
        // null.
        Bitmap resultBitmap = BitmapFactory.decodeFile(bmpPath);
        if (resultBitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG encoding only estimates the size and is then discarded. A Bitmap is returned,
        // so a caller that encodes it again may get a different size.
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Converts the byte count to KB, e.g. 819200 bytes gives 800.0.
        double resultLengthKb = baos.toByteArray().length * 1.0f / 1024.0f;
        // Images at or under the limit are returned exactly as decoded, unscaled.
        if (resultLengthKb > maxLengthKb) {
            double ratio = resultLengthKb / maxLengthKb;
            // Dividing each side by sqrt(ratio) alone would only just reach the limit, so the
            // added 0.5 overshoots. For example, 800 KB against a 200 KB limit gives ratio = 4 and
            // divisor = 2.5, so 1000x800 becomes 400x320. Area drops 6.25x, not 4x.
            double divisor = Math.sqrt(ratio) + 0.5;
            double resultWidthF = resultBitmap.getWidth() / divisor;
            double resultHeightF = resultBitmap.getHeight() / divisor;
            resultBitmap = zoomImage(resultBitmap, (float) resultWidthF, (float) resultHeightF);
        }
        return resultBitmap;
    }

    /**
     * 按照需要设置压缩尺寸，压缩后图片大小
     *
     * @return Bitmap
     */
    public static Bitmap compressBitmap(byte[] data, int maxLengthKb) {
        // data must be non-null because its length is read directly. The steps after decoding
        // match the path overload, including the sqrt(ratio) + 0.5 divisor.
        Bitmap resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (resultBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            double resultLengthKb = baos.toByteArray().length * 1.0f / 1024.0f;

            if (resultLengthKb > maxLengthKb) {
                double ratio = resultLengthKb / maxLengthKb;
                double divisor = Math.sqrt(ratio) + 0.5;
                double resultWidthF = resultBitmap.getWidth() / divisor;
                double resultHeightF = resultBitmap.getHeight() / divisor;
                resultBitmap = zoomImage(resultBitmap, (float) resultWidthF, (float) resultHeightF);
            }
            return resultBitmap;
        }
        return null;
    }

    // 将图片缩放到指定宽高
    private static Bitmap zoomImage(Bitmap originalBitmap, float newWidth, float newHeight) {
        // Each scale factor is the target size over the current size. For the 1000x800 to 400x320
        // case both factors are 0.4, and the filter flag asks for smoothed sampling.
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = newWidth / originalWidth;
        float scaleHeight = newHeight / originalHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        // The source is recycled only when a distinct bitmap came back, so a call that returns the
        // source itself never hands back a recycled bitmap.
        if (resizedBitmap != originalBitmap && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        return resizedBitmap;
    }


    /**
     * 保存至外部文件夹 返回保存的图片地址
     */
    public static void saveImageDataInCache(final Context context, final byte[] bytes, final Callback<String> callback) {
        // Invalid input is reported with code -1 on the calling thread, before any background work
        // starts.
        if (bytes == null || bytes.length == 0 || context == null) {
            if (callback != null) {
                callback.onCallback(null, new XDGError(-1, " invalid params"));
            }
            return;
        }
        // Because of subscribeOn, this body runs on the io scheduler, while the results are
        // delivered on the main thread because of observeOn.
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            String dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The file extension comes from the content itself; an unrecognised format gives null
            // and ends in onError, so no file is written.
            final String fileName = getFileName(bytes);
            if (fileName == null) {
                subscriber.onError(new Throwable("invalid byte[]: cannot get file name"));
                return;
            }
            File file = new File(dir, fileName);
            // Any older file with the same name is removed before writing starts.
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = null;
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(bytes);
                bos.flush();
                // The path is emitted only after flush has pushed the buffered bytes to the file
                // stream.
                subscriber.onNext(file.getAbsolutePath());
            } catch (Exception e) {
                subscriber.onError(e);
            } finally {
                // Closing the buffered stream also closes the FileOutputStream under it, and it
                // runs whether or not the write succeeded.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitPath -> {
                    // Success delivers the absolute path with a null error.
                    if (callback != null) {
                        callback.onCallback(bitPath, null);
                    }
                }, throwable -> {
                    // A null throwable is reported with the message "unknown".
                    String errMsg = throwable == null ? "unknown" : throwable.getMessage();
                    if (callback != null) {
                        callback.onCallback(null, new XDGError(-1, errMsg));
                    }
                });
    }

    private static String getFileName(byte[] bytes) {
        try {
            // copyOfRange pads arrays shorter than four bytes with zeros, so short input is still
            // matched rather than throwing.
            byte[] header = Arrays.copyOfRange(bytes, 0, 4);
            String headerHex = byteToHexString(header);
            String suffix = null;
            // Signatures are compared as uppercase hex prefixes; the first check uses only three
            // bytes, the others use all four.
            if (headerHex.startsWith("FFD8FF")) {
                suffix = ".jpg";
            } else if (headerHex.startsWith("89504E47")) {
                suffix = ".png";
            } else if (headerHex.startsWith("47494638")) {
                suffix = ".gif";
            }
            if (suffix == null) {
                return null;
            }
            // The millisecond timestamp keeps names distinct across saves, e.g. Share_temp_
            // followed by the current millis and ".png".
            return "Share_temp_" + System.currentTimeMillis() + suffix;
        } catch (Exception e) {
            return null;
        }
    }

    private static String byteToHexString(byte[] arr) {
        StringBuilder builder = new StringBuilder();
        for (byte b : arr) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "FF" instead of "FFFFFFFF".
            // Locale.US keeps the uppercasing independent of the device locale.
            String hex = Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
            // Single-digit values are zero-padded, so 0x08 becomes "08" and every byte adds
            // exactly two characters.
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
        }
        return builder.toString();
    }


}

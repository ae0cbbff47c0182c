/*
 * Base class for the share platforms, giving each one shared entry points that check
 * initialization before passing the request to the subclass's handle method. A subclass's init
 * sets hasInit and context, and every handle method runs only after that, so subclasses can rely
 * on objects built in init. The class also closes the bridge page and turns an image reference (a
 * file path or a drawable name) into a local file path.
 */
package com.xd.share.cn.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.xd.intl.common.utils.TDSLogger;
import com.xd.share.cn.XDShare;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.model.WebPageData;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述：各分享平台的基类，
 * 公共入口先检查本平台是否已初始化，再交给子类的 handle 方法
 *
 */

public abstract class AbsShareData {

    protected boolean hasInit = false;  //本平台是否已初始化
    protected Activity context;         //init 传入的 Activity
    protected Activity bridgeActivity;  //当前打开的桥接页面

    public abstract void init(Activity activity, Object config);

    protected abstract void handleShareText(int behavior, String text, XDShareCallback callback);

    protected abstract void handleShareImage(int behavior, String imageUri, XDShareCallback callback);

    protected abstract void handleShareImage(int behavior, byte[] imageData, XDShareCallback callback);

    protected abstract void handleShareWebPage(int behavior, WebPageData data, XDShareCallback callback);

    protected abstract boolean isTargetInstalled();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void shareText(int behavior, String text, XDShareCallback callback) {
        // Without init the request fails with ERROR_CODE_NOT_INIT and the handle method is never
        // reached.
        if (!checkInit(callback)) return;
        handleShareText(behavior, text, callback);
    }

    public void shareImage(int behavior, String imageUri, XDShareCallback callback) {
        if (!checkInit(callback)) return;
        handleShareImage(behavior, imageUri, callback);
    }

    public void shareImage(int behavior, byte[] imageData, XDShareCallback callback) {
        if (!checkInit(callback)) return;
        handleShareImage(behavior, imageData, callback);
    }

    public void shareWebPage(int behavior, WebPageData data, XDShareCallback callback) {
        if (!checkInit(callback)) return;
        handleShareWebPage(behavior, data, callback);
    }

    public boolean checkTargetInstalled() {
        // Short-circuits before init, so isTargetInstalled never runs before the subclass has
        // built its SDK objects.
        return hasInit && isTargetInstalled();
    }

    private boolean checkInit(XDShareCallback callback) {
        if (!hasInit) {
            // A null callback means the failure is reported to no one; the method still returns
            // false.
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_NOT_INIT, "share target not init");
            }
            return false;
        }
        return true;
    }

    /**
     * 关闭桥接页面
     */
    protected void clearBridge() {
        // finish() is called only on a page that is still alive, so a page already closing is not
        // finished a second time.
        if (bridgeActivity != null && !bridgeActivity.isFinishing() && !bridgeActivity.isDestroyed()) {
            bridgeActivity.finish();
        }
        // The reference is cleared in every case, so a later call does nothing.
        bridgeActivity = null;
    }

    /**
     * 获取图片本地路径，
     * uri 为本地文件时直接返回，为 drawable 名称时写入缓存文件后返回其路径，否则返回 null
     */
    protected String getImagePath(String uri) {
        // Null or empty gives null, which callers treat as "no image".
        if (TextUtils.isEmpty(uri)) return null;
        // An existing file is returned as it is, without copying.
        if (new File(uri).isFile()) return uri;

        // Any other string is looked up as a drawable name in the init Activity's package, so
        // context must already be set; id 0 means no drawable of that name exists.
        int resId = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
        if (resId == 0) return null;
        try {
            Drawable drawable = context.getResources().getDrawable(resId, null);
            // Shapes without a size report -1, so they are drawn on a 1x1 bitmap at least.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                    Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // The file name comes from the drawable name, so for "icon" it is Share_res_icon.png
            // in the app's external Pictures directory, and a later call for the same name
            // overwrites it.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_res_" + uri + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // The bitmap is recycled only after it has been written to the file.
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            TDSLogger.e("XDShare drawable to file fail : " + e.getMessage());
            return null;
        }
    }
}

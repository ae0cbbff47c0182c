/*
 * Shares text, images and web pages to WeChat through the WeChat OpenSDK, one shared instance per
 * process. init builds the IWXAPI from the WeChatConfig appId; each handle method then checks that
 * the WeChat client is installed, builds a WXMediaMessage and passes it to send. send reports
 * success as soon as WeChat accepts the request, not when the user finishes sharing. Image bytes
 * are first written to a cache file and then shared through the path overload. Any failure is
 * reported through the callback, if one was given.
 */
package com.xd.share.cn.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xd.intl.common.base.XDGError;
import com.xd.intl.common.callback.Callback;
import com.xd.intl.common.entities.WeChatConfig;
import com.xd.intl.common.utils.TDSLogger;
import com.xd.share.cn.XDShare;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.model.ShareBehavior;
import com.xd.share.cn.model.WebPageData;
import com.xd.share.cn.util.BitmapUtil;

import java.io.File;

/**
 * 描述：微信 分享功能实现类，
 * 分享请求直接交给微信 SDK，sendReq 接受即视为成功，不经过桥接页面
 *
 */

public class WeChatShareImpl extends AbsShareData {

    /**
     * The enum holder creates the instance when it is first accessed, and the JVM's class
     * initialization makes that creation happen only once.
     */
    enum Single {
        INSTANCE;
        WeChatShareImpl weChatShare = new WeChatShareImpl();
    }

    public static WeChatShareImpl getInstance() {
        return Single.INSTANCE.weChatShare;
    }

    private WeChatShareImpl() {
    }

    /**
     * Size limit passed to compressBitmap, in KB: 10 * 1024 = 10240.
     */
    private static final int IMAGE_MAX_KB = 10 * 1024; //分享图片压缩上限

    private IWXAPI api;    //微信 sdk 功能类

    @Override
    public void init(Activity activity, Object config) {
        // A second init is ignored, so the first Activity and appId stay in use.
        if (hasInit) return;

        this.context = activity;
        // The config must be a WeChatConfig; any other type throws ClassCastException.
        String appId = ((WeChatConfig) config).appId;
        // Built on the application context, so the API object does not hold on to the Activity.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);
        hasInit = true;
    }

    @Override
    protected void handleShareText(int behavior, String text, XDShareCallback callback) {
        if (!checkInstall(callback)) return;

        // The text is put both in the text object and in the description.
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send(behavior, msg, callback);
    }

    @Override
    protected void handleShareImage(int behavior, String imageUri, XDShareCallback callback) {
        if (!checkInstall(callback)) return;

        // May return null for an empty or unresolvable uri; that case ends below as an
        // invalid-parameter failure.
        String imagePath = getImagePath(imageUri);
        Bitmap bitmap = null;
        try {
            // compressBitmap returns null for a file that does not decode as an image.
            bitmap = BitmapUtil.compressBitmap(imagePath, IMAGE_MAX_KB);
        } catch (Exception e) {
            TDSLogger.w("XDShare wechat image fail : " + e.getMessage());
        }
        // Whether the path is missing or the decode failed, the caller gets one INVALID_PARAMS
        // failure.
        if (bitmap == null) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid imageUri");
            }
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail comes from the same image path, since this overload has no separate
        // thumbnail bytes.
        msg.thumbData = thumbOf(null, imagePath);
        send(behavior, msg, callback);
    }

    @Override
    protected void handleShareImage(final int behavior, byte[] imageData, final XDShareCallback callback) {
        // Same as QQ: the bytes are saved to a cache file and shared through the path overload.
        // The message carries its own copy of the image, so the file is deleted right after.
        BitmapUtil.saveImageDataInCache(context, imageData, new Callback<String>() {
            @Override
            public void onCallback(String path, XDGError error) {
                // An empty path means the bytes could not be saved; the message from the error, if
                // any, is appended to the failure text.
                if (TextUtils.isEmpty(path)) {
                    if (callback != null) {
                        callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, " imageData parse fail : " + (error == null ? "" : error.getMessage()));
                    }
                } else {
                    // The installed-client check happens inside this call, so it is skipped when
                    // saving fails.
                    handleShareImage(behavior, path, callback);
                    new File(path).delete();
                }
            }
        });
    }

    @Override
    protected void handleShareWebPage(int behavior, WebPageData data, XDShareCallback callback) {
        if (!checkInstall(callback)) return;

        // Title and summary come from WebPageData; the thumbnail prefers thumbData and falls back
        // to the image resolved from thumbUri.
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(data.url));
        msg.title = data.title;
        msg.description = data.summary;
        msg.thumbData = thumbOf(data.thumbData, getImagePath(data.thumbUri));
        send(behavior, msg, callback);
    }

    @Override
    protected boolean isTargetInstalled() {
        // Reached only through checkTargetInstalled, which returns false before init, so api has
        // already been created.
        return api.isWXAppInstalled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WeChat does not go through the bridge page, so there is no result to handle.
    }

    /**
     * 缩略图，优先使用二进制数据，其次图片路径，都无效时为 null
     */
    private byte[] thumbOf(byte[] thumbData, String thumbPath) {
        try {
            // Non-empty bytes win; empty or null bytes fall through to the path.
            if (thumbData != null && thumbData.length > 0) {
                Bitmap thumb = BitmapUtil.getThumbBitmap(thumbData);
                return BitmapUtil.bmpToByteArray(thumb, true);
            }
            // Any exception here, including one for a null or bad path, is caught below and gives
            // no thumbnail rather than a failed share.
            return BitmapUtil.bmpToByteArray(thumbPath, true);
        } catch (Exception e) {
            TDSLogger.w("XDShare wechat thumb fail : " + e.getMessage());
            return null;
        }
    }

    /**
     * scene 0 分享到会话，其他分享到朋友圈
     */
    private void send(int behavior, WXMediaMessage msg, XDShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id, so each request gets its
        // own id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only BEHAVIOR_FRIEND goes to a chat session; every other behavior value goes to Moments
        // (the timeline).
        req.scene = behavior == ShareBehavior.BEHAVIOR_FRIEND ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // true only means WeChat accepted the request, so onSuccess fires before the user has sent
        // anything; false gives ERROR_CODE_OTHER.
        if (api.sendReq(req)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onFail(XDShare.ERROR_CODE_OTHER, "wechat refused the share request");
        }
    }

    private boolean checkInstall(XDShareCallback callback) {
        // Runs before any message is built, so a missing client fails fast with
        // ERROR_CODE_TARGET_NOT_INSTALLED.
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_TARGET_NOT_INSTALLED, "wechat client not installed");
            }
            return false;
        }
        return true;
    }
}

/*
 * Shares text, a local or cached image, or a web page to the Weibo client through the Weibo SDK.
 * Each handleShare method builds a WeiboMultiMessage and passes it to sendToBridge, which stores
 * it with the caller's callback and starts XDShareBridgeActivity. The bridge then calls
 * doRealShare, which sends the stored message from that activity. The result returns through
 * onActivityResult, and the SDK calls onComplete, onError or onCancel; each one deletes any cached
 * image, clears the bridge and reports once to the stored callback. init must run first, because
 * every share path calls wbApi, which only init creates, and the single instance tracks one share
 * at a time.
 */
package com.xd.share.cn.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.xd.intl.common.base.XDGError;
import com.xd.intl.common.callback.Callback;
import com.xd.intl.common.entities.WeiBoConfig;
import com.xd.intl.common.utils.TDSLogger;
import com.xd.share.cn.XDShare;
import com.xd.share.cn.bridge.XDShareBridgeActivity;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.model.ShareTarget;
import com.xd.share.cn.model.WebPageData;
import com.xd.share.cn.util.BitmapUtil;

import java.io.File;
import java.util.UUID;

/**
 * 描述：微博 分享功能实现类，
 * 消息在此组装，经 XDShareBridgeActivity 调起微博，结果由桥接页面的 onActivityResult 带回
 *
 */

public class WeiboShareImpl extends AbsShareData implements WbShareCallback {

    /**
     * Enum-held singleton. As in QQ, only one share is tracked at a time: the pending message,
     * callback and cached image path are single fields.
     */
    enum Single {
        INSTANCE;
        /**
         * Built when the enum class is first initialised, which happens on the first getInstance
         * call.
         */
        WeiboShareImpl weiboShare = new WeiboShareImpl();
    }

    public static WeiboShareImpl getInstance() {
        return Single.INSTANCE.weiboShare;
    }

    /**
     * Private so that Single holds the only instance.
     */
    private WeiboShareImpl() {
    }

    /**
     * Passed with the app key into the AuthInfo that init registers.
     */
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "";

    private IWBAPI wbApi;    //微博 sdk 功能类
    /**
     * Set by sendToBridge and consumed and cleared by doRealShare; a second share made before the
     * bridge runs replaces it.
     */
    private WeiboMultiMessage pendingMessage;   //等待桥接页面发出的消息
    /**
     * Stays set from sendToBridge until one of the three SDK results reports to it and clears it;
     * a newer share overwrites it.
     */
    private XDShareCallback xdShareCallback; //记录当前分享的回调
    /**
     * Set only on the byte-array image path, and deleted and reset in clearCache.
     */
    private String currentCacheImagePath = null;   //记录本地缓存图片地址

    @Override
    public void init(Activity activity, Object config) {
        // hasInit comes from AbsShareData; once it is set, later calls ignore their activity and
        // config.
        if (hasInit) return;

        this.context = activity;
        // The config must be a WeiBoConfig, otherwise the cast throws before hasInit is set, so a
        // later init can still succeed.
        String appKey = ((WeiBoConfig) config).appId;
        wbApi = WBAPIFactory.createWBAPI(activity);
        wbApi.registerApp(activity, new AuthInfo(activity, appKey, REDIRECT_URL, SCOPE));
        hasInit = true;
    }

    @Override
    protected void handleShareText(int behavior, String text, XDShareCallback callback) {
        // When Weibo is missing, the callback receives ERROR_CODE_TARGET_NOT_INSTALLED and no
        // message is built.
        if (!checkInstall(callback)) return;

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = text;
        sendToBridge(message, callback);
    }

    @Override
    protected void handleShareImage(int behavior, String imageUri, XDShareCallback callback) {
        if (!checkInstall(callback)) return;

        // getImagePath is inherited from AbsShareData; a null result means the uri gave no usable
        // path and is reported as invalid params.
        String imagePath = getImagePath(imageUri);
        if (imagePath == null) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid imageUri");
            }
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.imageObject = new ImageObject();
        message.imageObject.imagePath = imagePath;
        sendToBridge(message, callback);
    }

    @Override
    protected void handleShareImage(final int behavior, byte[] imageData, final XDShareCallback callback) {
        // As in QQ: saved to a cache file, shared by path, deleted once Weibo reports a result.
        BitmapUtil.saveImageDataInCache(context, imageData, new Callback<String>() {
            @Override
            public void onCallback(String path, XDGError error) {
                // A null or empty path means saving failed; the error's message is appended when
                // there is one, otherwise nothing is.
                if (TextUtils.isEmpty(path)) {
                    if (callback != null) {
                        callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, " imageData parse fail : " + (error == null ? "" : error.getMessage()));
                    }
                } else {
                    // Recorded before the share so that clearCache can delete the file when Weibo
                    // reports a result.
                    currentCacheImagePath = path;
                    handleShareImage(behavior, path, callback);
                }
            }
        });
    }

    @Override
    protected void handleShareWebPage(int behavior, WebPageData data, XDShareCallback callback) {
        if (!checkInstall(callback)) return;

        WebpageObject webpage = new WebpageObject();
        // A fresh random UUID gives each web page object its own identify value.
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = data.title;
        webpage.description = data.summary;
        webpage.actionUrl = data.url;
        try {   //优先使用二进制数据，缩略图无效时仍分享，只是不带图
            if (data.thumbData != null && data.thumbData.length > 0) {
                // Binary thumb data wins when it is non-empty; it is decoded into a thumbnail
                // bitmap and then turned into bytes.
                webpage.thumbData = BitmapUtil.bmpToByteArray(BitmapUtil.getThumbBitmap(data.thumbData), true);
            } else {
                // With no binary data, the thumbUri is resolved through getImagePath the same way
                // an image share resolves its uri.
                webpage.thumbData = BitmapUtil.bmpToByteArray(getImagePath(data.thumbUri), true);
            }
        } catch (Exception e) {
            TDSLogger.w("XDShare weibo thumb fail : " + e.getMessage());
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = webpage;
        sendToBridge(message, callback);
    }

    @Override
    protected boolean isTargetInstalled() {
        // Asks the SDK directly; sharing methods do the same check through checkInstall.
        return wbApi.isWBAppInstalled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK reads the result from the intent and calls onComplete, onError or onCancel.
        wbApi.doResultIntent(data, this);
    }

    private void sendToBridge(WeiboMultiMessage message, XDShareCallback callback) {
        // Both fields are stored before the bridge starts, because the bridge later reads the
        // message back through doRealShare.
        pendingMessage = message;
        xdShareCallback = callback;
        Intent data = new Intent(context, XDShareBridgeActivity.class);
        // Tags the intent with TARGET_WEIBO, which is 2.
        data.putExtra("target", ShareTarget.TARGET_WEIBO);
        // context is the Activity given to init, so the bridge is started from that activity.
        context.startActivity(data);
    }

    /**
     * XDShareBridgeActivity 中回调的真实调起接口
     */
    public void doRealShare(Activity activity) {
        // Kept in the AbsShareData field that clearBridge acts on when a result arrives.
        bridgeActivity = activity;
        wbApi.shareMessage(activity, pendingMessage, true);
        // Cleared right after sending so that a repeated doRealShare cannot resend the same
        // message.
        pendingMessage = null;
    }

    @Override
    public void onComplete() {
        // The cache and bridge are cleared before reporting; the callback is nulled afterwards, so
        // a duplicate result reports nothing.
        clearCache();
        if (xdShareCallback != null) {
            xdShareCallback.onSuccess();
        }
        xdShareCallback = null;
        TDSLogger.d("XDShare weibo share success");
    }

    @Override
    public void onError(UiError uiError) {
        clearCache();
        if (xdShareCallback != null) {
            // Every SDK error maps to ERROR_CODE_OTHER, with the SDK's errorMessage passed as the
            // message.
            xdShareCallback.onFail(XDShare.ERROR_CODE_OTHER, uiError.errorMessage);
        }
        xdShareCallback = null;
        TDSLogger.d("XDShare weibo share error msg = " + uiError.errorMessage + " detail = " + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        clearCache();
        if (xdShareCallback != null) {
            xdShareCallback.onCancel();
        }
        xdShareCallback = null;
        TDSLogger.i("XDShare weibo share cancel");
    }

    /**
     * 删除本地图片缓存，
     * 并清理桥接页面
     */
    private void clearCache() {
        // Only the byte-array path sets this field, so text, path and web page shares delete no
        // file.
        if (currentCacheImagePath != null) {
            // The result of delete is ignored, and the field is reset either way.
            new File(currentCacheImagePath).delete();
            currentCacheImagePath = null;
        }
        clearBridge();
    }

    /**
     * Returns false only after the callback, when there is one, has been told the client is
     * missing.
     */
    private boolean checkInstall(XDShareCallback callback) {
        if (!wbApi.isWBAppInstalled()) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_TARGET_NOT_INSTALLED, "weibo client not installed");
            }
            return false;
        }
        return true;
    }
}

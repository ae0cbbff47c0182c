/*
 * Singleton engine behind the static XDShare calls. init reads the global XDConfig and initializes
 * the WeChat, QQ and Weibo implementations whose config has a non-empty appId. Each share method
 * checks its arguments, reports bad input through the callback with ERROR_CODE_INVALID_PARAMS, and
 * otherwise hands the request to the implementation chosen by target.
 */
package com.xd.share.cn;

import android.app.Activity;
import android.text.TextUtils;

import com.xd.intl.common.XDConfig;
import com.xd.intl.common.entities.QQConfig;
import com.xd.intl.common.entities.WeChatConfig;
import com.xd.intl.common.entities.WeiBoConfig;
import com.xd.intl.common.utils.XDConfigManager;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.impl.AbsShareData;
import com.xd.share.cn.impl.QQShareImpl;
import com.xd.share.cn.impl.WeChatShareImpl;
import com.xd.share.cn.impl.WeiboShareImpl;
import com.xd.share.cn.model.ShareTarget;
import com.xd.share.cn.model.WebPageData;

class XDShareCore {

    /**
     * The instance lives in an enum constant, so the JVM creates exactly one XDShareCore when
     * Single is first used.
     */
    protected static XDShareCore getInstance() {
        return Single.INSTANCE.shareCore;
    }

    enum Single {
        INSTANCE;

        XDShareCore shareCore = new XDShareCore();
    }

    private boolean hasInit = false;
    private Activity activity;

    protected void init(Activity activity) {
        // A second init call is ignored, even if it passes a different Activity.
        if (hasInit) return;
        this.activity = activity;

        XDConfig xdConfig = XDConfigManager.getInstance().getXdConfig();
        // With no config the module is still marked initialized, so shareText passes checkInit
        // afterwards even though no platform was set up.
        if (xdConfig == null) {  //如果 xdConfig 未定义则 不初始化 share
            hasInit = true;
            return;
        }

        WeChatConfig weChatConfig = xdConfig.weChatConfig;
        if (weChatConfig != null) {
            // A platform with a null config or an empty appId is skipped and its implementation
            // stays uninitialized.
            if (!TextUtils.isEmpty(weChatConfig.appId)) {
                WeChatShareImpl.getInstance().init(activity, weChatConfig);
            }
        }

        QQConfig qqConfig = xdConfig.qqConfig;
        if (qqConfig != null) {
            if (!TextUtils.isEmpty(qqConfig.appId)) {
                QQShareImpl.getInstance().init(activity, qqConfig);
            }
        }

        WeiBoConfig weiBoConfig = xdConfig.weiBoConfig;
        if (weiBoConfig != null) {
            if (!TextUtils.isEmpty(weiBoConfig.appId)) {
                WeiboShareImpl.getInstance().init(activity, weiBoConfig);
            }
        }
        hasInit = true;
    }

    protected void shareText(int target, int scene, String text, XDShareCallback callback) {
        // Only shareText checks initialization; without init the callback gets ERROR_CODE_NOT_INIT
        // and nothing is shared.
        if (!checkInit(callback)) return;
        // TextUtils.isEmpty is true for both null and "", so either one fails here.
        if (TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid params text in shareText");
            }

            return;
        }

        getTargetImpl(target).shareText(scene, text, callback);
    }

    protected void shareImage(int target, int scene, String imageUri, XDShareCallback callback) {
        if (TextUtils.isEmpty(imageUri)) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid params imageUri in shareImage");
            }
            return;
        }
        getTargetImpl(target).shareImage(scene, imageUri, callback);
    }

    protected void shareImage(int target, int scene, byte[] imageData, XDShareCallback callback) {
        // A null array and a zero-length array are both rejected before any file is written.
        if (imageData == null || imageData.length == 0) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid params imageData in shareImage");
            }
            return;
        }
        getTargetImpl(target).shareImage(scene, imageData, callback);
    }

    protected void shareWebPage(int target, int scene, WebPageData data, XDShareCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid params webPageConfig : " + data);
            }
            return;
        }

        // Only title and url are required here; summary and thumbnail may be missing.
        if (TextUtils.isEmpty(data.title) || TextUtils.isEmpty(data.url)) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid params url or title in shareWebPage : title = " + data.title + " url = " + data.url);
            }
            return;
        }
        getTargetImpl(target).shareWebPage(scene, data, callback);
    }

    protected boolean isTargetInstalled(int target) {
        return getTargetImpl(target).checkTargetInstalled();
    }

    private boolean checkInit(XDShareCallback callback) {
        if (!hasInit) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_NOT_INIT, "please call init first");
            }
            return false;
        }
        return true;
    }

    /**
     * Maps a target constant to its platform singleton; the result is never null.
     */
    private AbsShareData getTargetImpl(int target) {
        AbsShareData data;
        switch (target) {
            case ShareTarget.TARGET_WECHAT:
                data = WeChatShareImpl.getInstance();
                break;
            case ShareTarget.TARGET_WEIBO:
                data = WeiboShareImpl.getInstance();
                break;
            // Every value other than the WeChat and Weibo constants, including unknown ones such
            // as 99, falls through to the QQ implementation.
            default: //QQ
                data = QQShareImpl.getInstance();
                break;
        }
        return data;
    }
}

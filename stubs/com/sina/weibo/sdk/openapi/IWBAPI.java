// Stand-in for the Weibo SDK's API (the Weibo SDK is not on Maven Central; there it is an
// interface). It does the app-side work: Weibo counts as installed when the package
// com.sina.weibo is known to the PackageManager; shareMessage starts Weibo's activity for a
// result from the calling Activity, with the app key and the message's fields as extras;
// doResultIntent reads the answer the SDK carries in the result intent: no intent (the user left
// with back) or code 1 is a cancel, code 0 a success, anything else an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class IWBAPI {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_SHARE = 10001;

    private final Context context;
    private AuthInfo authInfo;

    IWBAPI(Context context) {
        this.context = context;
    }

    public void registerApp(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public boolean isWBAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The SDK falls back to a web page when clientOnly is false and Weibo is missing; no web
     * share exists here, so the message always goes to the Weibo app.
     */
    public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_appKey", authInfo == null ? null : authInfo.getAppKey());
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_message_image_path", message.imageObject.imagePath);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_message_media_title", message.mediaObject.title);
            intent.putExtra("_weibo_message_media_description", message.mediaObject.description);
            intent.putExtra("_weibo_message_media_url", message.mediaObject.actionUrl);
            intent.putExtra("_weibo_message_media_thumb", message.mediaObject.thumbData);
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", -1);
        if (code == 0) {
            callback.onComplete();
        } else if (code == 1) {
            callback.onCancel();
        } else {
            String message = data.getStringExtra("_weibo_resp_errstr");
            callback.onError(new UiError(code, message == null ? "share failed" : message, null));
        }
    }
}

// Stand-in for the QQ open SDK's entry class (the QQ SDK is not on Maven Central). It does the
// app-side work: QQ counts as installed when the package com.tencent.mobileqq is known to the
// PackageManager (cached until resetQQAppInfoCache); a share starts QQ's activity for a result
// from the calling Activity with the share bundle as extras; onActivityResultData turns
// RESULT_OK into onComplete (with QQ's JSON "key_response" when given), RESULT_CANCELED into
// onCancel and any other result into onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted = false;
    private static Boolean qqInstalled;   //安装检查缓存

    private final String appId;
    private final String authorities;

    private Tencent(String appId, String authorities) {
        this.appId = appId;
        this.authorities = authorities;
    }

    /** The SDK does nothing until the app says the user agreed to its privacy terms. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return createInstance(appId, context, null);
    }

    /** Null until permission is granted, as in the SDK. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (!permissionGranted) return null;
        return new Tencent(appId, authorities);
    }

    public boolean isQQInstalled(Context context) {
        if (qqInstalled == null) {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                qqInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                qqInstalled = false;
            }
        }
        return qqInstalled;
    }

    public static void resetQQAppInfoCache() {
        qqInstalled = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "com.tencent.mobileqq.action.SHARE_TO_QQ", params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "com.tencent.mobileqq.action.SHARE_TO_QZONE", params, REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "com.tencent.mobileqq.action.PUBLISH_TO_QZONE", params, REQUEST_QZONE_SHARE);
    }

    private void start(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        intent.putExtra("file_provider", authorities);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return false when the request code is not one of this SDK's
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) return false;
        String message = data == null ? null : data.getStringExtra("error_message");
        String detail = data == null ? null : data.getStringExtra("error_detail");
        if (resultCode == Activity.RESULT_OK) {
            String raw = data == null ? null : data.getStringExtra("key_response");
            try {
                listener.onComplete(raw == null ? new JSONObject() : new JSONObject(raw));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "response is not json", raw));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, message == null ? "share failed" : message, detail));
        }
        return true;
    }
}

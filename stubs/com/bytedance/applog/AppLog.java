// Stand-in for the ByteDance AppLog SDK (the ad SDK is not on Maven Central; no network here).
// init checks and keeps the InitConfig; every event after it is written, name and params, to
// android.util.Log under the tag "AppLog" (and to the config's ILogger when logging is enabled)
// instead of being uploaded. Events before init are refused with a log line.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig sConfig;
    private static boolean sEncryptAndCompress = true;
    private static String sUserUniqueID;

    public static void init(Context context, InitConfig config) {
        if (TextUtils.isEmpty(config.appId)) {
            throw new IllegalArgumentException("AppLog init: appId is empty");
        }
        sConfig = config;
        log("init " + config + ", encryptAndCompress=" + sEncryptAndCompress);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        init(context, config);
    }

    public static void setEncryptAndCompress(boolean enable) {
        sEncryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        if (accepted("setUserUniqueID")) {
            sUserUniqueID = id;
            log("setUserUniqueID " + id);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        if (accepted(event)) {
            log("onEventV3 " + event + " " + params + ", userUniqueID=" + sUserUniqueID);
        }
    }

    private static boolean accepted(String what) {
        if (sConfig == null) {
            Log.w(TAG, what + " refused: AppLog is not initialized");
        }
        return sConfig != null;
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
        if (sConfig.logEnable && sConfig.logger != null) {
            sConfig.logger.log(msg, null);
        }
    }
}

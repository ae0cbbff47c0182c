// Stand-in for the GDT (Tencent ads) action SDK (not on Maven Central; no network here). init
// checks and keeps the action-set id; every action after it is written, name and params, to
// android.util.Log under the tag "GDTAction" instead of being uploaded. Actions before init are
// refused with a log line.
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    private static String sUserActionSetID;

    public static void init(Context context, String userActionSetID, String appSecretKey) {
        if (TextUtils.isEmpty(userActionSetID)) {
            throw new IllegalArgumentException("GDTAction init: userActionSetID is empty");
        }
        sUserActionSetID = userActionSetID;
        Log.i(TAG, "init userActionSetID=" + userActionSetID);
    }

    public static void logAction(String actionType, JSONObject params) {
        if (sUserActionSetID == null) {
            Log.w(TAG, actionType + " refused: GDTAction is not initialized");
            return;
        }
        Log.i(TAG, "logAction " + actionType + " " + params + ", userActionSetID=" + sUserActionSetID);
    }
}

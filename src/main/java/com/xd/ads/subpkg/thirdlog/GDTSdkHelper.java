package com.xd.ads.subpkg.thirdlog;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;
import com.xd.ads.subpkg.XDADsCallback;
import com.xd.ads.subpkg.common.AdsLog;
import com.xd.ads.subpkg.constant.XDADsActionType;

import org.json.JSONObject;

/**
 * Static bridge from XDADsActionType events to GDTAction. No public method here throws: every
 * failure is logged and, if a callback is set, passed to it as PARAMS_ERROR or OTHER_ERROR.
 */
public class GDTSdkHelper {

    /**
     * May be null. Errors are then only logged.
     */
    private static XDADsCallback xdaDsCallback;


    /**
     * Returns true once GDTAction.init returns without throwing. Any Throwable gives false and an
     * OTHER_ERROR callback.
     */
    public static boolean init(Context context, String userActionSetID, String appSecretKey) {
        try {
            GDTAction.init(context, userActionSetID, appSecretKey);
            return true;
        } catch (Throwable e) {
            sendOtherErrorCallback("init", e);
            return false;
        }
    }


    public static XDADsCallback getXdaDsCallback() {
        return xdaDsCallback;
    }


    public static void setXdaDsCallback(XDADsCallback xdaDsCallback) {
        GDTSdkHelper.xdaDsCallback = xdaDsCallback;
    }


    /**
     * An empty name is rejected before any SDK call. extras is handed to GDTAction unchecked.
     */
    public static void onCustomEvent(String eventName, JSONObject extras) {
        if (TextUtils.isEmpty(eventName)) {
            String error = "GDT onCustomEvent eventName can't be null or empty, please check!";
            AdsLog.e(error);
            sendCallback(XDADsCallback.ErrorCode.PARAMS_ERROR, error);
            return;
        }

        try {
            GDTAction.logAction(eventName, extras);
        } catch (Throwable e) {
            sendOtherErrorCallback("onCustomEvent", e);
        }
    }

    /**
     * Register, purchase, add-to-cart and view-content go out as the GDT action types of those
     * names. Every other constant is sent under its type string. eventName must be non-null.
     */
    public static void trackEvent(XDADsActionType eventName, JSONObject extraInfo) {
        String actionType;
        if (eventName == XDADsActionType.REGISTER) {
            actionType = ActionType.REGISTER;
        } else if (eventName == XDADsActionType.PURCHASE) {
            actionType = ActionType.PURCHASE;
        } else if (eventName == XDADsActionType.ADD_TO_CART) {
            actionType = ActionType.ADD_TO_CART;
        } else if (eventName == XDADsActionType.VIEW_CONTENT) {
            actionType = ActionType.VIEW_CONTENT;
        } else {
            actionType = eventName.getType();
        }
        onCustomEvent(actionType, extraInfo);
    }


    /**
     * Used for anything that is not a parameter problem. It reports OTHER_ERROR with the
     * throwable's message.
     */
    private static void sendOtherErrorCallback(String method, Throwable e) {
        e.printStackTrace();
        AdsLog.e("GDT " + method + " error: " + e.getMessage());
        sendCallback(XDADsCallback.ErrorCode.OTHER_ERROR, e.getMessage());
    }


    private static void sendCallback(XDADsCallback.ErrorCode errorCode, String message) {
        // Read once into a local so that a concurrent setXdaDsCallback(null) between the check and
        // the call cannot cause a NullPointerException.
        XDADsCallback xdaDsCallback = GDTSdkHelper.xdaDsCallback;
        if (xdaDsCallback != null) {
            xdaDsCallback.onError(errorCode.getCode(), message);
        }
    }
}

/*
 * Bridges the app's ad-tracking calls to the AppLog SDK. After init sets up AppLog, callers either
 * use trackEvent, which picks a typed handler by XDADsActionType, or call a handler directly with
 * a JSONObject of fields. Each handler reads its keys, checks a few values and passes them to
 * GameReportHelper or AppLog. Problems never propagate out of a handler. They are logged and, when
 * a callback has been set, reported through the shared static xdaDsCallback as PARAMS_ERROR for
 * bad input or OTHER_ERROR for anything else.
 */
package com.xd.ads.subpkg.thirdlog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.xd.ads.subpkg.XDADsCallback;
import com.xd.ads.subpkg.common.AdsLog;
import com.xd.ads.subpkg.constant.XDADsActionType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the callback and AppLog setup are process-wide rather than per
 * instance.
 */
public class TTSdkHelper {

    /**
     * Read by the three error helpers at the bottom; while it is null, errors are only logged and
     * no caller is notified.
     */
    private static XDADsCallback xdaDsCallback;


    /**
     * The numeric app id becomes its decimal string, so 1234 is passed on as "1234".
     */
    public static boolean init(Context context, String appName, String channel, int appId) {
        return init(context, appName, channel, String.valueOf(appId));
    }


    /**
     * Returns true once AppLog.init returns normally, and false if any step here throws; the
     * failure is also sent to the callback as OTHER_ERROR, so set the callback first if that
     * report is wanted.
     */
    public static boolean init(Context context, String appName, String channel, String appId) {
        boolean isInitSuccess;
        try {
            InitConfig config = new InitConfig(appId, channel);
            config.setAppName(appName);
            config.setEnablePlay(true);
            config.setUriConfig(0);

            config.setImeiEnable(false);


            // Debug builds get a logger that forwards AppLog output to AdsLog and turn encryption
            // and compression off; other builds turn both on. Both settings are applied before
            // AppLog.init runs below.
            if (AdsLog.debuggable()) {
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        // Checked again on every log call, so forwarding stops if
                        // AdsLog.debuggable() later returns false.
                        if (AdsLog.debuggable()) {
                            AdsLog.d("TTILogger --> " + msg + "; " + (throwable == null ? "" : throwable.getMessage()));
                        }
                    }
                });

                config.setLogEnable(true);
                AppLog.setEncryptAndCompress(false);
            } else {
                AppLog.setEncryptAndCompress(true);
            }

            // When the context is an Activity, it is also passed as the third argument of
            // AppLog.init.
            if (context instanceof Activity) {
                AppLog.init(context, config, (Activity) context);
            } else {
                AppLog.init(context, config);
            }

            isInitSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("init", e);
            isInitSuccess = false;
        }

        return isInitSuccess;
    }


    public static XDADsCallback getXdaDsCallback() {
        return xdaDsCallback;
    }


    /**
     * Replaces the callback for all later errors; passing null stops notifications.
     */
    public static void setXdaDsCallback(XDADsCallback xdaDsCallback) {
        TTSdkHelper.xdaDsCallback = xdaDsCallback;
    }


    /**
     * Kept as deprecated no-ops so existing lifecycle calls still compile; they do nothing.
     */
    @Deprecated
    public static void onPause(Context context) {
    }


    @Deprecated
    public static void onResume(Context context) {
    }

    /**
     * Needs the "method" and "isSuccess" keys. A missing key throws JSONException and a null
     * extraInfo throws NullPointerException. Both are reported as PARAMS_ERROR with the exception
     * message.
     */
    public static void onEventRegister(JSONObject extraInfo) {
        try {
            String method = extraInfo.getString("method");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");

            // An empty method string is rejected with PARAMS_ERROR, and nothing is reported to
            // AppLog.
            if (TextUtils.isEmpty(method)) {
                sendJSONErrorCallback("onEventRegister params 'method' key's value can't " +
                        "be null or empty String, please check!");
            } else {
                GameReportHelper.onEventRegister(method, isSuccess);
            }
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventRegister", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventRegister", e);
        }
    }


    /**
     * Reads the login type from the "method" key, the same key that onEventRegister uses.
     */
    public static void onEventLogin(JSONObject extraInfo) {
        try {
            String loginType = extraInfo.getString("method");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");

            if (TextUtils.isEmpty(loginType)) {
                sendJSONErrorCallback("onEventLogin params 'loginType' key's value can't " +
                        "be null or empty String, please check!");
            } else {
                GameReportHelper.onEventLogin(loginType, isSuccess);
            }
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventLogin", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventLogin", e);
        }
    }


    /**
     * All eight keys are required. A missing one stops the event before the amount check is
     * reached.
     */
    public static void onEventPurchase(JSONObject extraInfo) {
        try {
            String contentType = extraInfo.getString("contentType");
            String contentName = extraInfo.getString("contentName");
            String contentID = extraInfo.getString("contentID");
            int contentNum = extraInfo.getInt("contentNum");

            String paymentChannel = extraInfo.getString("paymentChannel");
            String currency = extraInfo.getString("currency");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");
            int currencyAmount = extraInfo.getInt("currencyAmount");

            // A currencyAmount of 0 or -5 is rejected and not reported. A value of 1 passes on
            // with every other field unchanged.
            if (currencyAmount <= 0) {
                sendJSONErrorCallback("onEventPurchase params 'currencyAmount' key's value must be greater than 0.");
            } else {
                GameReportHelper.onEventPurchase(contentType, contentName, contentID, contentNum, paymentChannel, currency, isSuccess, currencyAmount);
            }
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventPurchase", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventPurchase", e);
        }
    }


    /**
     * A level of 0 or below is rejected with PARAMS_ERROR. A level of 3 reaches GameReportHelper
     * as 3.
     */
    public static void onEventUpdateLevel(JSONObject extraInfo) {
        try {
            int level = extraInfo.getInt("level");

            if (level <= 0) {
                sendJSONErrorCallback("onEventUpdateLevel params 'level' key's value must be greater than 0.");
            } else {
                GameReportHelper.onEventUpdateLevel(level);
            }
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventUpdateLevel", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventUpdateLevel", e);
        }
    }


    /**
     * Unlike the other handlers, this one sets the user id directly on AppLog, read from the
     * "userUniqueID" key. An empty value is rejected.
     */
    public static void setUserUniqueId(JSONObject extraInfo) {
        try {
            String userUniqueId = extraInfo.getString("userUniqueID");

            if (TextUtils.isEmpty(userUniqueId)) {
                sendJSONErrorCallback("setUserUniqueId userUniqueId can't be null or " +
                        "empty, please check!");
            } else {
                AppLog.setUserUniqueID(userUniqueId);
            }
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("setUserUniqueId", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("setUserUniqueId", e);
        }
    }


    /**
     * Only checks that the three keys are present; their values are not checked.
     */
    public static void onEventViewContent(JSONObject extraInfo) {
        try {
            String contentType = extraInfo.getString("contentType");
            String contentName = extraInfo.getString("contentName");
            String contentID = extraInfo.getString("contentID");

            GameReportHelper.onEventViewContent(contentType, contentName, contentID);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventViewContent", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventViewContent", e);
        }
    }


    /**
     * Requires all five keys, with no range check on contentNum.
     */
    public static void onEventAddCart(JSONObject extraInfo) {
        try {
            String contentType = extraInfo.getString("contentType");
            String contentName = extraInfo.getString("contentName");
            String contentID = extraInfo.getString("contentID");
            int contentNum = extraInfo.getInt("contentNum");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");

            GameReportHelper.onEventAddCart(contentType, contentName, contentID, contentNum, isSuccess);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventAddCart", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventAddCart", e);
        }
    }


    /**
     * All six keys, including "desc", are required. A missing description drops the whole quest
     * event as PARAMS_ERROR.
     */
    public static void onEventQuest(JSONObject extraInfo) {
        try {
            String questID = extraInfo.getString("questID");
            String questName = extraInfo.getString("questName");
            String questType = extraInfo.getString("questType");
            int questNo = extraInfo.getInt("questNo");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");
            String desc = extraInfo.getString("desc");

            GameReportHelper.onEventQuest(questID, questName, questType, questNo, isSuccess, desc);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventQuest", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventQuest", e);
        }
    }


    /**
     * Requires nine keys and calls GameReportHelper.onEventCheckOut; the values are not
     * range-checked here.
     */
    public static void onEventCheckout(JSONObject extraInfo) {
        try {
            String contentType = extraInfo.getString("contentType");
            String contentName = extraInfo.getString("contentName");
            String contentID = extraInfo.getString("contentID");
            int contentNum = extraInfo.getInt("contentNum");
            boolean isVirtualCurrency = extraInfo.getBoolean("isVirtualCurrency");
            String virtualCurrency = extraInfo.getString("virtualCurrency");
            String currency = extraInfo.getString("currency");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");
            int currencyAmount = extraInfo.getInt("currencyAmount");

            GameReportHelper.onEventCheckOut(contentType, contentName, contentID, contentNum, isVirtualCurrency, virtualCurrency, currency, isSuccess, currencyAmount);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventCheckout", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventCheckout", e);
        }
    }


    /**
     * Requires "paymentChannel" and "isSuccess"; the channel string is passed on without checks.
     */
    public static void onEventAccessPaymentChannel(JSONObject extraInfo) {
        try {
            String paymentChannel = extraInfo.getString("paymentChannel");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");

            GameReportHelper.onEventAccessPaymentChannel(paymentChannel, isSuccess);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventAccessPaymentChannel", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventAccessPaymentChannel", e);
        }
    }


    /**
     * Requires "accountType" and "isSuccess"; the account type is passed on without checks.
     */
    public static void onEventAccessAccount(JSONObject extraInfo) {
        try {
            String accountType = extraInfo.getString("accountType");
            boolean isSuccess = extraInfo.getBoolean("isSuccess");

            GameReportHelper.onEventAccessAccount(accountType, isSuccess);
        } catch (JSONException | NullPointerException e) {
            sendJSONErrorCallback("onEventAccessAccount", e);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onEventAccessAccount", e);
        }
    }


    /**
     * The event name is checked before the try block. An empty or null name returns early with
     * PARAMS_ERROR, and extras are passed to AppLog.onEventV3 without being read here.
     */
    public static void onCustomEvent(String eventName, JSONObject extras) {
        if (TextUtils.isEmpty(eventName)) {
            sendJSONErrorCallback("TT onCustomEvent eventName can't be null or empty, please check!");
            return;
        }

        try {
            AppLog.onEventV3(eventName, extras);
        } catch (Throwable e) {
            e.printStackTrace();
            sendOtherErrorCallback("onCustomEvent", e);
        }
    }

    /**
     * Each of the eleven recognized action types goes to its typed handler. Any other type goes to
     * onCustomEvent under the string from getType(), with extraInfo as the event parameters.
     */
    public static void trackEvent(XDADsActionType eventName, JSONObject extraInfo) {
        if (eventName == XDADsActionType.INITIATE_CHECKOUT) {
            TTSdkHelper.onEventCheckout(extraInfo);
        } else if (eventName == XDADsActionType.REGISTER) {
            TTSdkHelper.onEventRegister(extraInfo);
        } else if (eventName == XDADsActionType.VIEW_CONTENT) {
            TTSdkHelper.onEventViewContent(extraInfo);
        } else if (eventName == XDADsActionType.PURCHASE) {
            TTSdkHelper.onEventPurchase(extraInfo);
        } else if (eventName == XDADsActionType.LOGIN) {
            TTSdkHelper.onEventLogin(extraInfo);
        } else if (eventName == XDADsActionType.QUEST) {
            TTSdkHelper.onEventQuest(extraInfo);
        } else if (eventName == XDADsActionType.ADD_TO_CART) {
            TTSdkHelper.onEventAddCart(extraInfo);
        } else if (eventName == XDADsActionType.ACCESS_ACCOUNT) {
            TTSdkHelper.onEventAccessAccount(extraInfo);
        } else if (eventName == XDADsActionType.ACCESS_PAYMENT_CHANNEL) {
            TTSdkHelper.onEventAccessPaymentChannel(extraInfo);
        } else if (eventName == XDADsActionType.USER_UNIQUE_ID) {
            TTSdkHelper.setUserUniqueId(extraInfo);
        } else if (eventName == XDADsActionType.UPDATE_LEVEL) {
            TTSdkHelper.onEventUpdateLevel(extraInfo);
        } else {
            // 自定义事件，直接取XDADsActionType中的字符串
            TTSdkHelper.onCustomEvent(eventName.getType(), extraInfo);
        }
    }

    /**
     * The log line names the failing method, while the callback gets only the exception message,
     * for example the JSONException text for a missing key.
     */
    private static void sendJSONErrorCallback(String method, Exception e) {
        AdsLog.e("TT method: " + method + " parse params error: " + e.getMessage());

        // Reads the field once into a local, so a setXdaDsCallback(null) from another thread
        // between the check and the call cannot cause a NullPointerException.
        XDADsCallback xdaDsCallback = TTSdkHelper.xdaDsCallback;
        if (xdaDsCallback != null) {
            xdaDsCallback.onError(XDADsCallback.ErrorCode.PARAMS_ERROR.getCode(),
                    e.getMessage());
        }
    }


    /**
     * For validation failures without an exception, the same text goes to the log and to the
     * callback.
     */
    private static void sendJSONErrorCallback(String error) {
        AdsLog.e(error);

        XDADsCallback xdaDsCallback = TTSdkHelper.xdaDsCallback;
        if (xdaDsCallback != null) {
            xdaDsCallback.onError(XDADsCallback.ErrorCode.PARAMS_ERROR.getCode(), error);
        }
    }


    /**
     * Prints the stack trace, logs the method name, and reports OTHER_ERROR with the throwable's
     * message, which may be null.
     */
    private static void sendOtherErrorCallback(String method, Throwable e) {
        e.printStackTrace();
        AdsLog.e("TT " + method + " error: " + e.getMessage());

        XDADsCallback xdaDsCallback = TTSdkHelper.xdaDsCallback;
        if (xdaDsCallback != null) {
            xdaDsCallback.onError(XDADsCallback.ErrorCode.OTHER_ERROR.getCode(),
                    e.getMessage());
        }
    }
}

// Stand-in for the AppLog SDK's GameReportHelper (the ad SDK is not on Maven Central): each game
// event hands its arguments as one JSON object to AppLog.onEventV3 under the event's name.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("log_in", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentID, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase", "content_type", contentType, "content_name", contentName, "content_id", contentID,
                "content_num", contentNum, "payment_channel", paymentChannel, "currency", currency,
                "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentID) {
        report("view_content", "content_type", contentType, "content_name", contentName, "content_id", contentID);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentID, int contentNum,
                                      boolean isSuccess) {
        report("add_to_cart", "content_type", contentType, "content_name", contentName, "content_id", contentID,
                "content_num", contentNum, "is_success", isSuccess);
    }

    public static void onEventQuest(String questID, String questName, String questType, int questNo,
                                    boolean isSuccess, String desc) {
        report("quest", "quest_id", questID, "quest_name", questName, "quest_type", questType,
                "quest_no", questNo, "is_success", isSuccess, "description", desc);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentID, int contentNum,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        report("checkout", "content_type", contentType, "content_name", contentName, "content_id", contentID,
                "content_num", contentNum, "is_virtual_currency", isVirtualCurrency,
                "virtual_currency", virtualCurrency, "currency", currency, "is_success", isSuccess,
                "currency_amount", currencyAmount);
    }

    public static void onEventAccessPaymentChannel(String paymentChannel, boolean isSuccess) {
        report("access_payment_channel", "payment_channel", paymentChannel, "is_success", isSuccess);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        report("access_account", "account_type", accountType, "is_success", isSuccess);
    }

    /**
     * keyValues alternates a key and its value.
     */
    private static void report(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }
}

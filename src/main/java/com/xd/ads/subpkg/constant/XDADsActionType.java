package com.xd.ads.subpkg.constant;

import java.util.Locale;

/**
 * 广告SDK追踪的事件类型
 */
public enum XDADsActionType {
    ON_RESUME,
    ON_PAUSE,
    INITIATE_CHECKOUT,
    REGISTER,
    VIEW_CONTENT,
    PURCHASE,
    LOGIN,
    QUEST,
    ADD_TO_CART,
    ACCESS_ACCOUNT,
    ACCESS_PAYMENT_CHANNEL,
    USER_UNIQUE_ID,
    UPDATE_LEVEL;

    /**
     * The constant's name in lower case, e.g. "add_to_cart". Types with no dedicated SDK call are
     * sent as custom events under this string.
     */
    public String getType() {
        return name().toLowerCase(Locale.US);
    }
}

// Stand-in for the Weibo SDK's API factory (the Weibo SDK is not on Maven Central).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI(context.getApplicationContext());
    }
}

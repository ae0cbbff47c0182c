// Stand-in for the Weibo SDK's app registration data (the Weibo SDK is not on Maven Central):
// keeps the app key; the redirect url and scope only matter to the SDK's login.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}

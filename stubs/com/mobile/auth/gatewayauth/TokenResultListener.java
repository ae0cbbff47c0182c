// Stand-in for the carrier number-auth SDK's TokenResultListener: receives the result JSON of
// checkEnvAvailable and of the login page (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}

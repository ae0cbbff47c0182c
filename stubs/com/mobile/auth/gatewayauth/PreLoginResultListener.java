// Stand-in for the carrier number-auth SDK's PreLoginResultListener: receives the outcome of
// accelerateLoginPage, the vendor name and, on failure, the result JSON.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}

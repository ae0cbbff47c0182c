// Stand-in for the carrier number-auth SDK's TokenRet: the result JSON of its listeners (code,
// msg, token, vendorName), read with org.json.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String code;
    private String msg;
    private String token;
    private String vendorName;

    /**
     * Throws when the text is not a JSON object.
     */
    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet tokenRet = new TokenRet();
        tokenRet.code = object.optString("code", null);
        tokenRet.msg = object.optString("msg", null);
        tokenRet.token = object.optString("token", null);
        tokenRet.vendorName = object.optString("vendorName", null);
        return tokenRet;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getVendorName() {
        return vendorName;
    }
}

package com.xd.third.logincn;

import android.app.Activity;

import com.xd.third.logincn.util.AliPhoneAuthApiHelper;

/**
 * 描述：国内三方登录入口，初始化一键登录环境
 */
public class XDThirdLoginCN {

    /**
     * Checks whether carrier one-key login can run; the outcome is read later through
     * AliPhoneAuthApiHelper.
     */
    public static void init(Activity activity) {
        AliPhoneAuthApiHelper.getInstance().init(activity);
    }
}

package com.xd.intl.common.tracker.aliyun;

import com.xd.intl.common.utils.TDSLogger;

/**
 * 描述：登录流程埋点。Events and their values are written to the log; uploading them is not
 * part of this library.
 */
public class LoginLogger {
    private static volatile LoginLogger sInstance;

    /**
     * How the current phone sign-in is done ("sim" for one-key); empty until the login page opens.
     */
    private String subLoginType;

    public static LoginLogger getInstance() {
        if (sInstance == null) {
            synchronized (LoginLogger.class) {
                if (sInstance == null) {
                    sInstance = new LoginLogger();
                }
            }
        }
        return sInstance;
    }

    public String getSubLoginType() {
        return subLoginType;
    }

    public void setSubLoginType(String subLoginType) {
        this.subLoginType = subLoginType;
    }

    public void login2Authorize() {
        log("login_to_authorize", null);
    }

    public void oneKeyLoginPage(String subType) {
        log("one_key_login_page", "subType=" + subType);
    }

    public void smsLoginPage(String subType, String extras) {
        log("sms_login_page", "subType=" + subType + ", extras=" + extras);
    }

    private void log(String event, String values) {
        TDSLogger.i("[LoginLogger] " + event + (values == null ? "" : " " + values)
                + ", subLoginType=" + subLoginType);
    }
}

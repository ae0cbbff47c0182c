/*
 * Wraps one PhoneNumberAuthHelper in a lazily created singleton that checks whether one-tap phone
 * login can run, fetches login tokens and styles the authorization page. init must run first. It
 * reads phoneAuthTokenAndroid from XDConfig, creates the helper and starts an environment check.
 * That check's callbacks clear envAvailable and isCurrentProcessEnvAvailable on failure, or
 * prefetch the page on one success code. Later calls do nothing, or report failure, while the
 * helper is null. The flags and envDisableExtras are plain fields written from SDK callbacks and
 * read through the getters.
 */
package com.xd.third.logincn.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.xd.intl.common.XDConfig;
import com.xd.intl.common.utils.GsonUtils;
import com.xd.intl.common.utils.LifeUtil;
import com.xd.intl.common.utils.TDSLogger;
import com.xd.intl.common.utils.XDConfigManager;
import com.xd.third.logincn.R;

import java.util.HashMap;
import java.util.Map;

public final class AliPhoneAuthApiHelper {
    /**
     * Timeout passed to both getLoginToken and accelerateLoginPage on the SDK helper.
     */
    private static final int TIME_OUT = 3000;
    public static final String CODE_CUSTOM_IV_CLOSE = "custom_iv_close";
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Starts true and is only ever cleared here, by a missing aliyunConfig, a failed environment
     * check or a failed helper setup; nothing in this class sets it back to true.
     */
    private boolean envAvailable = true;
    /**
     * Reason text recorded when envAvailable is cleared: a short message, the JSON from
     * parseErrorTokenRetExtras, or an exception string; null before any of these.
     */
    private String envDisableExtras;
    /**
     * Written only by the accelerateLoginPage callbacks, so it stays false unless the environment
     * check reported the code that starts prefetching.
     */
    private boolean hasPrefetchNumber = false;
    /**
     * Unlike envAvailable, this flag can recover: a later token success in getLoginToken sets it
     * back to true.
     */
    private boolean isCurrentProcessEnvAvailable = true;
    private static final String ACTION_OPEN_PROTOCOL_WEB = "com.xd.third.login.cn.protocolWeb";

    private static volatile AliPhoneAuthApiHelper sInstance;

    public static AliPhoneAuthApiHelper getInstance() {
        // The volatile field plus the second null check inside the lock let only one instance be
        // created when threads race on first use; later calls skip the lock.
        if (sInstance == null) {
            synchronized (AliPhoneAuthApiHelper.class) {
                if (sInstance == null) {
                    sInstance = new AliPhoneAuthApiHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        XDConfig xdConfig = XDConfigManager.getInstance().getXdConfig();
        // Without any XDConfig only the per-process flag is cleared; envAvailable stays true and
        // no reason is recorded.
        if (xdConfig == null) {
            isCurrentProcessEnvAvailable = false;
            return;
        }
        // A missing aliyunConfig or empty phoneAuthTokenAndroid disables both flags before any SDK
        // call is made.
        if (xdConfig.aliyunConfig == null || TextUtils.isEmpty(xdConfig.aliyunConfig.phoneAuthTokenAndroid)) {
            TDSLogger.w("checkEnvAvailable onTokenFailed: your aliyunConfig in XDConfig.json file is empty, please check.");
            envAvailable = false;
            isCurrentProcessEnvAvailable = false;
            envDisableExtras = "aliyunConfig in XDConfig.json file is empty";
            return;
        }

        try {
            // This listener receives the outcome of checkEnvAvailable below, so its callbacks are
            // what update the flags for the environment check.
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String tokenJson) {
                    TDSLogger.i("checkEnvAvailable onTokenSuccess: " + tokenJson);

                    // 支持一键登录 快速拉起授权页，在onTokenSuccess回调中调用
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(tokenJson);
                        // Only this result code starts the page prefetch; other successes are just
                        // logged, and a parse error is logged without touching any flag.
                        if ("600024".equals(tokenRet.getCode())) {
                            accelerateLoginPage();
                        }
                    } catch (Exception e) {
                        TDSLogger.e("checkEnvAvailable token parse error: " + e.getMessage());
                    }
                }

                @Override
                public void onTokenFailed(String tokenJson) {
                    // Any environment-check failure disables both flags and stores the vendor's
                    // code, message and name for getEnvDisableExtras.
                    envAvailable = false;
                    isCurrentProcessEnvAvailable = false;
                    TDSLogger.w("checkEnvAvailable onTokenFailed: " + tokenJson);
                    envDisableExtras = parseErrorTokenRetExtras(tokenJson);
                }
            });
            // The key is set and the check started only when a helper exists; the early return
            // skips the line at the end that clears isCurrentProcessEnvAvailable.
            if (mPhoneNumberAuthHelper != null) {

                mPhoneNumberAuthHelper.setAuthSDKInfo(xdConfig.aliyunConfig.phoneAuthTokenAndroid);
                mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);
                checkEnvAvailable();
                return;
            }
            TDSLogger.w("PhoneNumberAuthHelper instance is null, env is not available");
            envAvailable = false;
            envDisableExtras = "get PhoneNumberAuthHelper instance return null";
        } catch (Throwable e) {
            TDSLogger.w("init phoneNumberAuthHelper error: " + e);
            envAvailable = false;
            envDisableExtras = e.toString();
        }
        isCurrentProcessEnvAvailable = false;
    }

    public boolean isCurrentProcessEnvAvailable() {
        return this.isCurrentProcessEnvAvailable;
    }

    public boolean isEnvAvailable() {
        return this.envAvailable;
    }

    public boolean isHasPrefetchNumber(){
        return this.hasPrefetchNumber;
    }

    public String getEnvDisableExtras() {
        return this.envDisableExtras;
    }

    public void getLoginToken(Context context, TokenResultListener tokenResultListener) {
        if (mPhoneNumberAuthHelper != null) {
            // Wraps the caller's listener so the per-process flag is updated before each result is
            // forwarded. quitOneKeyLoginPage or the custom close button clear this listener.
            mPhoneNumberAuthHelper.setAuthListener(new TokenResultListener() {
                @Override
                public void onTokenSuccess(String tokenJson) {
                    isCurrentProcessEnvAvailable = true;
                    tokenResultListener.onTokenSuccess(tokenJson);
                }

                @Override
                public void onTokenFailed(String tokenJson) {
                    try {
                        String code = TokenRet.fromJson(tokenJson).getCode();
                        // Only a non-null code that does not begin with "7" marks the process
                        // unavailable. A code starting with 7 keeps the flag as it was, and an
                        // unparsable result is printed and still forwarded.
                        if (code != null && !code.startsWith("7")) {
                            isCurrentProcessEnvAvailable = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tokenResultListener.onTokenFailed(tokenJson);
                }
            });
            mPhoneNumberAuthHelper.getLoginToken(context, TIME_OUT);
        } else {
            // Without a helper the caller still gets a failure callback, carrying a plain message
            // rather than token JSON.
            tokenResultListener.onTokenFailed("phoneNumberAuthHelper is null.");
        }
    }


    public void hideLoginLoading() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
        }
    }

    public void quitOneKeyLoginPage() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
    }

    public void configLoginPageUI(AuthUIControlClickListener authUIControlClickListener) {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.setUIClickListener(authUIControlClickListener);
            // Removing earlier XML and view configs first keeps repeated calls from stacking the
            // custom action bar onto the previous one.
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

            /**
             * 添加自定义视图
             */
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                    new AuthRegisterXmlConfig.Builder()
                            .setLayout(R.layout.custom_phone_sign_in_action_bar, new AbstractPnsViewDelegate() {
                                @Override
                                public void onViewCreated(View view) {
                                    // The close icon quits the page and clears the listener, as
                                    // quitOneKeyLoginPage does. It then reports
                                    // CODE_CUSTOM_IV_CLOSE with two null arguments so the click
                                    // listener can tell this control from the SDK's own.
                                    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mPhoneNumberAuthHelper.quitLoginPage();
                                            mPhoneNumberAuthHelper.setAuthListener(null);
                                            if (authUIControlClickListener != null) {
                                                authUIControlClickListener.onClick(CODE_CUSTOM_IV_CLOSE, null, null);
                                            }
                                        }
                                    });
                                }
                            }).build());

            // 设置授权页面UI样式
            AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                    //授权页文字颜色
                    .setAppPrivacyColor(LifeUtil.getApp().getResources().getColor(R.color.xdg_color_888888), LifeUtil.getApp().getResources().getColor(R.color.xdg_color_15c5ce))
                    .setNavHidden(true)// Sdk的默认导航视图隐藏
                    .setStatusBarHidden(true) // 隐藏系统自带的状态栏
                    .setNavReturnHidden(true)  // 导航返回按钮隐藏
                    .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    .setDialogBottom(false)
                    .setSloganHidden(true)//hide slogan
                    /*number**/
                    .setNumberSizeDp(24) // number大小
                    .setNumberColor(Color.parseColor("#222222"))



                    /*number**/
                    .setNumFieldOffsetY(46)
                    .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                    /*协议*/
                    .setProtocolAction(ACTION_OPEN_PROTOCOL_WEB)
                    .setPackageName(LifeUtil.getApp().getPackageName())
                    .setPrivacyOffsetY(96)
                    .setPrivacyTextSizeDp(12)
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setProtocolGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                    .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)

                    .setUncheckedImgPath("icon_shape_unchecked")
                    .setCheckedImgPath("icon_agreement_checkbox_checked")
                    .setLogBtnToastHidden(true)
                    /***login **/
                    .setLogBtnText("一键登录")
                    .setLogBtnTextColor(Color.WHITE)
                    .setLogBtnTextSizeDp(14)
                    .setLogBtnWidth(256)
                    .setLogBtnHeight(40)
                    .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                    .setLogBtnOffsetY(128)
                    .setLogBtnBackgroundDrawable(LifeUtil.getApp().getResources().getDrawable(R.drawable.xdg_agreement_positive_enable_button_bg))

                    .setSwitchAccText("使用其他手机号码")
                    .setSwitchAccTextColor(Color.parseColor("#222222"))
                    .setSwitchAccTextSizeDp(14)

                    // 登录按钮下方切换账号
                    .setSwitchOffsetY_B(20)

                    .setPrivacyAlertIsNeedShow(true)

                    .setDialogWidth(335)
                    .setDialogHeight(288)
                    .setPageBackgroundPath("xdg_shape_solid_white_rounder_corners_8dp")
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .create();
            // Layout inside the 335 by 288 dialog: number at offset 46, privacy text at 96, and
            // the 256 by 40 login button at 128, with a switch-account offset of 20. The config
            // applies only once set on the helper here.
            mPhoneNumberAuthHelper.setAuthUIConfig(uiConfig);

        }
    }

    public String parseErrorTokenRetExtras(String onTokenFailedResult) {
        String extras;
        try {
            // Any exception while parsing or serialising, such as from malformed input, is
            // returned as the exception's text instead of JSON.
            TokenRet tokenRet = TokenRet.fromJson(onTokenFailedResult);
            // Initial capacity 3 matches the three keys put below.
            Map<String, Object> paramsMap = new HashMap<>(3);
            paramsMap.put("resultCode", tokenRet.getCode());
            paramsMap.put("msg", tokenRet.getMsg());
            paramsMap.put("vendorName", tokenRet.getVendorName());
            extras = GsonUtils.obj2Json(paramsMap);
        } catch (Exception e) {
            extras = e.toString();
        }
        return extras;
    }

    private void checkEnvAvailable() {
        if (mPhoneNumberAuthHelper != null) {
            // The outcome is not returned; it reaches the TokenResultListener given to
            // PhoneNumberAuthHelper.getInstance in init.
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
        }
    }

    private void accelerateLoginPage() {
        if (mPhoneNumberAuthHelper != null) {
            // Called only from init's success callback. Success sets hasPrefetchNumber and failure
            // clears it.
            mPhoneNumberAuthHelper.accelerateLoginPage(TIME_OUT, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String vendor) {
                    TDSLogger.i("accelerateLoginPage success: " + vendor);
                    hasPrefetchNumber = true;
                }

                @Override
                public void onTokenFailed(String vendor, String result) {
                    TDSLogger.e("accelerateLoginPage failed: " + vendor + ", " + result);
                    hasPrefetchNumber = false;
                }
            });
        }
    }
}

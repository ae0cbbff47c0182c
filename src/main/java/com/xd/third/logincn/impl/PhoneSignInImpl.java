/*
 * Runs phone sign-in for the account flow. When AliPhoneAuthApiHelper reports its environment
 * available, login sets up click handling for the one-key login page, shows a loading indicator
 * and requests a login token. Otherwise, and whenever the token result is a failure or cannot be
 * parsed, it falls back to verification-code sign-in through phoneVerificationCodeLogin. Results
 * reach the inherited AuthorizationCallback as signInSuccess with a SignInToken or as
 * signInCancel, and LoginLogger records the page reached and its sub-type. The fallback installs a
 * PhoneVerificationCodeSignInImpl into the SignInFragment and starts it.
 */
package com.xd.third.logincn.impl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.xd.intl.account.base.AbstractSignInTask;
import com.xd.intl.account.callback.AuthorizationCallback;
import com.xd.intl.account.callback.AuthorizationSaveThirdTokenStub;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.account.impl.PhoneVerificationCodeSignInImpl;
import com.xd.intl.account.ui.SignInFragment;
import com.xd.intl.common.entities.LoginEntryType;
import com.xd.intl.common.tracker.aliyun.LoginLogger;
import com.xd.intl.common.utils.TDSLogger;
import com.xd.intl.common.widget.TDSToastManager;
import com.xd.third.logincn.util.AliPhoneAuthApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mFragment and mCallback come from AbstractSignInTask; the only state kept here is the entry
 * flag.
 */
public class PhoneSignInImpl extends AbstractSignInTask {

    /**
     * When true, login skips the login2Authorize log call and otherwise behaves the same.
     */
    private final boolean isEnterFromSwitch;
    public PhoneSignInImpl(Fragment fragment, AuthorizationCallback callback, boolean isEnterFromSwitch) {
        super(fragment, callback);
        this.isEnterFromSwitch = isEnterFromSwitch;
    }

    @Override
    public void login() {
        // After super.login(), a missing fragment or activity ends the call silently, with no
        // callback fired.
        super.login();
        TDSLogger.i("[AuthorizationLogger] Phone SignIn");
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }

        if (!isEnterFromSwitch) {
            LoginLogger.getInstance().login2Authorize();
        }

        Activity activity = mFragment.getActivity();
        if (AliPhoneAuthApiHelper.getInstance().isEnvAvailable()) {
            TDSLogger.i("[AuthorizationLogger] Ali One Key Sign In Available");

            // Only the custom close code ends the flow, with signInCancel. Codes 700001 to 700003
            // just log, toast or are ignored, and the token result itself arrives through the
            // listener below.
            AliPhoneAuthApiHelper.getInstance().configLoginPageUI(new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonStr) {
                    // Empty or malformed JSON becomes an empty object, so optBoolean("isChecked")
                    // reads false and the toast below is shown.
                    JSONObject jsonObject = null;
                    try {
                        if (!TextUtils.isEmpty(jsonStr)) {
                            jsonObject = new JSONObject(jsonStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TDSLogger.w("authUIControlClick jsonStr : " + jsonStr);
                    }
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }

                    //根据code判断当前点击事件
                    if ("700001".equals(code)) {
                        TDSLogger.i("code user switch");
                    } else if ("700002".equals(code)) {
                        //登录点击事件
                        //需在checkbox状态为true时登录
                        if (!jsonObject.optBoolean("isChecked")) {
                            // The toast only prompts the user to tick the agreement; nothing here
                            // starts or blocks the login.
                            Toast.makeText(activity, "请勾选协议后继续", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("700003".equals(code)) {
                        //check框状态改变事件
                        //do nothing
                    } else if (AliPhoneAuthApiHelper.CODE_CUSTOM_IV_CLOSE.equals(code)) {
                        if (mCallback != null) {
                            mCallback.signInCancel(LoginEntryType.PHONE);
                        }
                    }
                }
            });

            // The loading indicator is dismissed first thing in both listener methods, whichever
            // outcome arrives.
            TDSToastManager.instance().showLoading(activity);
            AliPhoneAuthApiHelper.getInstance().getLoginToken(activity, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String tokenJson) {
                    TDSToastManager.instance().dismiss();
                    TDSLogger.i("getLoginToken success: " + tokenJson);
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(tokenJson);
                        // Code 600001 only logs the page opening: an empty sub-type is logged as
                        // "start", any other as "sms", and the sub-type is then set to "sim".
                        if ("600001".equals(tokenRet.getCode())) {
                            TDSLogger.i("open login auth page success");
                            if (TextUtils.isEmpty(LoginLogger.getInstance().getSubLoginType())) {
                                LoginLogger.getInstance().oneKeyLoginPage("start");
                            } else {
                                LoginLogger.getInstance().oneKeyLoginPage("sms");
                            }
                            LoginLogger.getInstance().setSubLoginType("sim");
                        }

                        // On code 600000 the token is passed on with "sim" as its last field, and
                        // the login page is closed after the callback.
                        if ("600000".equals(tokenRet.getCode())) {
                            TDSLogger.i("get token success");
                            if (mCallback != null) {
                                mCallback.signInSuccess(LoginEntryType.PHONE,
                                        new SignInToken(LoginEntryType.PHONE.getType(), tokenRet.getToken(), "", "", "", "", "", "sim"));
                            }
                            AliPhoneAuthApiHelper.getInstance().quitOneKeyLoginPage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TDSLogger.i("getLoginToken parse TokenRet error: " + e.getMessage());
                        // If the success payload cannot be parsed, the flow falls back to
                        // verification-code sign-in labelled "sso_fail".
                        phoneVerificationCodeLogin("sso_fail", AliPhoneAuthApiHelper.getInstance().parseErrorTokenRetExtras(tokenJson));
                    }
                }

                @Override
                public void onTokenFailed(String tokenJson) {
                    TDSToastManager.instance().dismiss();
                    TDSLogger.i("getLoginToken failed: " + tokenJson);
                    AliPhoneAuthApiHelper.getInstance().hideLoginLoading();
                    try {

                        TokenRet tokenRet = TokenRet.fromJson(tokenJson);
                        // Code 700000 only cancels. Code 700001 falls back as "sso", a "text"
                        // sub-type falls back as "sms", and anything else falls back as
                        // "sso_fail", each fallback also closing the one-key page.
                        if ("700000".equals(tokenRet.getCode())) {
                            if (mCallback != null) {
                                mCallback.signInCancel(LoginEntryType.PHONE);
                            }
                        } else if ("700001".equals(tokenRet.getCode())) {
                            phoneVerificationCodeLogin("sso", AliPhoneAuthApiHelper.getInstance().parseErrorTokenRetExtras(tokenJson));
                            AliPhoneAuthApiHelper.getInstance().quitOneKeyLoginPage();
                        } else if (TextUtils.equals(LoginLogger.getInstance().getSubLoginType(), "text")) {
                            phoneVerificationCodeLogin("sms", AliPhoneAuthApiHelper.getInstance().parseErrorTokenRetExtras(tokenJson));
                            AliPhoneAuthApiHelper.getInstance().quitOneKeyLoginPage();
                        } else {
                            phoneVerificationCodeLogin("sso_fail", AliPhoneAuthApiHelper.getInstance().parseErrorTokenRetExtras(tokenJson));
                            AliPhoneAuthApiHelper.getInstance().quitOneKeyLoginPage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        TDSLogger.e("getLoginToken onTokenFailed parse TokenRet error: " + e.getMessage());
                        phoneVerificationCodeLogin("sso_fail", AliPhoneAuthApiHelper.getInstance().parseErrorTokenRetExtras(tokenJson));
                    }
                }
            });
        } else {
            TDSLogger.i("[AuthorizationLogger] Phone Verification Code SignIn");
            // Without an available environment, the flow goes straight to verification-code
            // sign-in labelled "start", passing the helper's environment-disabled extras.
            phoneVerificationCodeLogin("start", AliPhoneAuthApiHelper.getInstance().getEnvDisableExtras());
        }
    }

    /**
     * subType labels the sms-page log entry. Logging happens only when the callback is an
     * AuthorizationSaveThirdTokenStub that is not authorizing for a bind.
     */
    private void phoneVerificationCodeLogin(String subType, String extras) {
        if (mFragment == null) return;
        if (mCallback instanceof AuthorizationSaveThirdTokenStub && !((AuthorizationSaveThirdTokenStub) mCallback).isAuthorization4Bind()) {
            LoginLogger.getInstance().smsLoginPage(subType, extras);
        }

        if ("sms".equals(subType)) {
            // Only the "sms" case posts a toast, to the main looper with a 300 ms delay, and the
            // activity is read from mFragment only when that toast runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TDSToastManager.instance().showShortMessage(mFragment.getActivity(), "一键登录服务暂时不可用，请使用手机验证码登录");
                }
            }, 300);

        }
        // The new task reuses this task's fragment and callback; it is installed and started only
        // when the fragment is a SignInFragment.
        PhoneVerificationCodeSignInImpl signInTask = new PhoneVerificationCodeSignInImpl(mFragment, mCallback);
        if (mFragment instanceof SignInFragment) {
            ((SignInFragment) mFragment).updateSignInTask(signInTask);
            ((SignInFragment) mFragment).start();
        }
    }

    /**
     * Left empty: the token arrives through TokenResultListener, so no activity result is handled
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

// Stand-in for the carrier number-auth SDK's PhoneNumberAuthHelper (one-key login with the
// SIM's phone number). It asks no carrier: the environment is usable when the SIM is ready
// (TelephonyManager), and the login page is a plain dialog on the caller's Activity holding the
// registered layouts, an agreement check box, the login button and the switch text. A login with
// the box checked hands out a new random token. Results reach the listeners at once, as the JSON
// that TokenRet reads.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_START_AUTH_PAGE_SUCCESS = "600001";
    private static final String CODE_NO_SIM = "600007";
    private static final String CODE_ENV_CHECK_SUCCESS = "600024";
    private static final String CODE_USER_CANCEL = "700000";
    private static final String CODE_USER_SWITCH = "700001";
    private static final String CODE_LOGIN_BUTTON = "700002";

    private final Context mContext;
    private final TokenResultListener mInitListener;
    private TokenResultListener mAuthListener;
    private AuthUIControlClickListener mUIClickListener;
    private final List<AuthRegisterXmlConfig> mXmlConfigs = new ArrayList<>();
    private AuthUIConfig mUIConfig = new AuthUIConfig.Builder().create();
    private Dialog mLoginPage;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.mContext = context.getApplicationContext();
        this.mInitListener = listener;
    }

    /**
     * The listener gets the result of checkEnvAvailable.
     */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    /**
     * The stand-in asks no server, so the key is not checked.
     */
    public void setAuthSDKInfo(String info) {
    }

    /**
     * The stand-in page is a dialog, so the orientation is left as it is.
     */
    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void checkEnvAvailable(int type) {
        if (isSimReady()) {
            mInitListener.onTokenSuccess(result(CODE_ENV_CHECK_SUCCESS, "terminal supports one-key login", null));
        } else {
            mInitListener.onTokenFailed(result(CODE_NO_SIM, "no SIM card ready", null));
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        String vendor = telephonyManager().getSimOperatorName();
        if (isSimReady()) {
            listener.onTokenSuccess(vendor);
        } else {
            listener.onTokenFailed(vendor, result(CODE_NO_SIM, "no SIM card ready", null));
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.mAuthListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.mUIClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfigs.clear();
    }

    /**
     * The stand-in takes registered layouts only, so there is no view config to remove.
     */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.mUIConfig = config;
    }

    /**
     * Shows the login page on the given Activity and reports "600001" to the auth listener. The
     * page itself has no timeout.
     */
    public void getLoginToken(final Context context, int timeout) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig config : mXmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.getLayoutId(), content, false);
            content.addView(view);
            config.getDelegate().setRootView(view);
            config.getDelegate().onViewCreated(view);
        }
        final CheckBox agreement = new CheckBox(context);
        agreement.setText("同意服务条款");
        content.addView(agreement);
        Button loginButton = new Button(context);
        loginButton.setText(mUIConfig.getLogBtnText());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = agreement.isChecked();
                click(CODE_LOGIN_BUTTON, context, new JSONObject(Collections.singletonMap("isChecked", checked)).toString());
                if (checked && mAuthListener != null) {
                    mAuthListener.onTokenSuccess(result(CODE_SUCCESS, "get token success", UUID.randomUUID().toString()));
                }
            }
        });
        content.addView(loginButton);
        TextView switchText = new TextView(context);
        switchText.setText(mUIConfig.getSwitchAccText());
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(CODE_USER_SWITCH, context, null);
                if (mAuthListener != null) {
                    mAuthListener.onTokenFailed(result(CODE_USER_SWITCH, "user switched to another way", null));
                }
            }
        });
        content.addView(switchText);

        mLoginPage = new Dialog(context);
        mLoginPage.setContentView(content);
        mLoginPage.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoginPage = null;
                if (mAuthListener != null) {
                    mAuthListener.onTokenFailed(result(CODE_USER_CANCEL, "user left the login page", null));
                }
            }
        });
        mLoginPage.show();
        if (mAuthListener != null) {
            mAuthListener.onTokenSuccess(result(CODE_START_AUTH_PAGE_SUCCESS, "login page shown", null));
        }
    }

    /**
     * The stand-in's login button shows no loading, so there is nothing to hide.
     */
    public void hideLoginLoading() {
    }

    /**
     * Closes the login page without reporting to the auth listener.
     */
    public void quitLoginPage() {
        if (mLoginPage != null) {
            Dialog page = mLoginPage;
            mLoginPage = null;
            page.dismiss();
        }
    }

    private void click(String code, Context context, String jsonStr) {
        if (mUIClickListener != null) {
            mUIClickListener.onClick(code, context, jsonStr);
        }
    }

    private boolean isSimReady() {
        return telephonyManager().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private TelephonyManager telephonyManager() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private String result(String code, String msg, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("token", token);
        map.put("vendorName", telephonyManager().getSimOperatorName());
        return new JSONObject(map).toString();
    }
}

/*
 * Stores sign-in tokens in the private "xdg_authorization" preferences, one Gson JSON string per
 * provider type, plus the type saved last. For example, saving a PHONE token writes "token_13" and
 * sets the current type to 13.
 */
package com.xd.intl.account.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.common.entities.LoginEntryType;
import com.xd.intl.common.utils.GsonUtils;
import com.xd.intl.common.utils.LifeUtil;

/**
 * Keeps each provider's token as JSON under "token_" + type, and the type saved last under
 * KEY_CURRENT.
 */
public class AuthorizationPreferenceImpl implements IAuthorizationPreference {

    private static final String PREFERENCE_NAME = "xdg_authorization";

    private static final String KEY_TOKEN = "token_";

    private static final String KEY_CURRENT = "current_third_token_type";

    private SharedPreferences getPreferences() {
        return LifeUtil.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveToken(LoginEntryType provider, SignInToken token) {
        // The token and the current type go into one editor, so they are applied together.
        getPreferences().edit()
                .putString(KEY_TOKEN + provider.getType(), GsonUtils.obj2Json(token))
                .putInt(KEY_CURRENT, provider.getType())
                .apply();
    }

    @Override
    public SignInToken getToken(int provider) {
        String json = getPreferences().getString(KEY_TOKEN + provider, null);
        // A missing key gives null without calling Gson.
        return json == null ? null : new Gson().fromJson(json, SignInToken.class);
    }

    @Override
    public SignInToken getCurrentThirdToken() {
        // Nothing saved yet gives -1, so "token_-1" is looked up, which is normally absent and
        // gives null.
        return getToken(getPreferences().getInt(KEY_CURRENT, -1));
    }

    @Override
    public void clearToken(LoginEntryType provider) {
        getPreferences().edit().remove(KEY_TOKEN + provider.getType()).apply();
    }

    @Override
    public void clearCurrentThirdToken() {
        SharedPreferences preferences = getPreferences();
        // KEY_CURRENT is kept, so getCurrentThirdToken returns null afterwards because the token
        // key it points to is gone.
        preferences.edit().remove(KEY_TOKEN + preferences.getInt(KEY_CURRENT, -1)).apply();
    }

    @Override
    public void clearToken() {
        // clear() also drops KEY_CURRENT, so the preferences are left empty.
        getPreferences().edit().clear().apply();
    }
}

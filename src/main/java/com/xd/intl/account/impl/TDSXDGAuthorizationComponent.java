/*
 * Acts as the single access point for sign-in. It creates an AuthorizationTask for an Activity or
 * Fragment, and it forwards every token save, read and clear call to one
 * AuthorizationPreferenceImpl, which is created on first use and kept for the life of the enum.
 */
package com.xd.intl.account.impl;

import android.app.Activity;
import android.app.Fragment;

import com.xd.intl.account.base.AuthorizationTask;
import com.xd.intl.account.base.IAuthorizationLanguage;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.account.model.AuthorizationPreferenceImpl;
import com.xd.intl.account.model.IAuthorizationPreference;
import com.xd.intl.common.entities.LoginEntryType;

/**
 * TDSXDGAuthorizationComponent管理授权及 token 相关
 */
public enum TDSXDGAuthorizationComponent implements IAuthorizationLanguage,IAuthorizationPreference {
    /**
     * The only enum constant, so the stored preference object is shared by all callers.
     */
    INSTANCE;

    private IAuthorizationPreference mPreference;

    /**
     * The language code is ignored; the method body is empty.
     */
    @Override
    public void setLanguage(int languageCode) {

    }

    /**
     * Each call builds a new task, so no task state is shared between calls.
     */
    public AuthorizationTask with(Activity activity){
        return new AuthorizationTask(activity);
    }

    public AuthorizationTask with(Fragment fragment){
        return new AuthorizationTask(fragment);
    }

    @Override
    public void saveToken(LoginEntryType provider, SignInToken token) {
        getAuthorizationPreferenceImpl().saveToken(provider,token);
    }

    @Override
    public SignInToken getToken(int provider) {
        return getAuthorizationPreferenceImpl().getToken(provider);
    }

    @Override
    public SignInToken getCurrentThirdToken() {
        return getAuthorizationPreferenceImpl().getCurrentThirdToken();
    }

    @Override
    public void clearToken(LoginEntryType provider) {
        getAuthorizationPreferenceImpl().clearToken(provider);
    }

    @Override
    public void clearCurrentThirdToken() {
        getAuthorizationPreferenceImpl().clearCurrentThirdToken();
    }

    @Override
    public void clearToken() {
        getAuthorizationPreferenceImpl().clearToken();
    }

    /**
     * Created on the first token call and reused after that, so all token methods read and write
     * through the same object.
     */
    private IAuthorizationPreference getAuthorizationPreferenceImpl(){
        if(mPreference == null){
            mPreference = new AuthorizationPreferenceImpl();
        }
        return mPreference;
    }
}

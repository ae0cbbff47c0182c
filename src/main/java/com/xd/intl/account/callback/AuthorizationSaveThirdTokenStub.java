package com.xd.intl.account.callback;

import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.account.impl.TDSXDGAuthorizationComponent;
import com.xd.intl.common.entities.LoginEntryType;

/**
 * Saves the token of a successful sign-in, then hands both results on to the caller's callback.
 */
public class AuthorizationSaveThirdTokenStub implements AuthorizationCallback {

    private final AuthorizationCallback mCallback;

    /**
     * True when the sign-in only authorizes a provider to bind it to an existing account.
     */
    private final boolean isAuthorization4Bind;

    public AuthorizationSaveThirdTokenStub(AuthorizationCallback callback, boolean isAuthorization4Bind) {
        this.mCallback = callback;
        this.isAuthorization4Bind = isAuthorization4Bind;
    }

    public boolean isAuthorization4Bind() {
        return isAuthorization4Bind;
    }

    @Override
    public void signInSuccess(LoginEntryType provider, SignInToken token) {
        TDSXDGAuthorizationComponent.INSTANCE.saveToken(provider, token);
        if (mCallback != null) {
            mCallback.signInSuccess(provider, token);
        }
    }

    @Override
    public void signInCancel(LoginEntryType provider) {
        if (mCallback != null) {
            mCallback.signInCancel(provider);
        }
    }
}

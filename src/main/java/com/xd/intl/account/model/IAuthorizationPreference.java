package com.xd.intl.account.model;

import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.common.entities.LoginEntryType;

/**
 * Stored sign-in tokens, one per provider. The provider saved last is the current third token.
 */
public interface IAuthorizationPreference {

    void saveToken(LoginEntryType provider, SignInToken token);

    /**
     * @return the token saved for the provider type, or null if none
     */
    SignInToken getToken(int provider);

    SignInToken getCurrentThirdToken();

    void clearToken(LoginEntryType provider);

    void clearCurrentThirdToken();

    /**
     * Removes every stored token.
     */
    void clearToken();
}

/*
 * Reports how a sign-in task ended: success with the provider's token, or a cancel.
 */
package com.xd.intl.account.callback;

import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.common.entities.LoginEntryType;

/**
 * Result of a sign-in task.
 */
public interface AuthorizationCallback {

    void signInSuccess(LoginEntryType provider, SignInToken token);

    void signInCancel(LoginEntryType provider);
}

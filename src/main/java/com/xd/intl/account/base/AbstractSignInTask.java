package com.xd.intl.account.base;

import android.app.Fragment;
import android.content.Intent;

import com.xd.intl.account.callback.AuthorizationCallback;
import com.xd.intl.common.utils.TDSLogger;

/**
 * A provider's sign-in, run inside a host fragment. Subclasses call super.login() first.
 */
public abstract class AbstractSignInTask {

    protected Fragment mFragment;

    protected AuthorizationCallback mCallback;

    public AbstractSignInTask(Fragment fragment, AuthorizationCallback callback) {
        this.mFragment = fragment;
        this.mCallback = callback;
    }

    public void login() {
        TDSLogger.i("[AuthorizationLogger] login start: " + getClass().getSimpleName());
    }

    /**
     * Handed on from the host fragment's onActivityResult.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

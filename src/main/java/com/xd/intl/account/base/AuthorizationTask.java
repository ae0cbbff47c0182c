package com.xd.intl.account.base;

import android.app.Activity;
import android.app.Fragment;

/**
 * Authorization bound to one host, an Activity or a Fragment.
 */
public class AuthorizationTask {

    private Activity mActivity;

    private Fragment mFragment;

    public AuthorizationTask(Activity activity) {
        this.mActivity = activity;
    }

    public AuthorizationTask(Fragment fragment) {
        this.mFragment = fragment;
    }
}

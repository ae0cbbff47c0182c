/*
 * Hosts one sign-in task at a time, starting it on request and forwarding activity results to it.
 */
package com.xd.intl.account.ui;

import android.app.Fragment;
import android.content.Intent;

import com.xd.intl.account.base.AbstractSignInTask;

/**
 * Host fragment of a sign-in task: starts it and hands activity results on to it.
 */
public class SignInFragment extends Fragment {

    private AbstractSignInTask mSignInTask;

    public void updateSignInTask(AbstractSignInTask signInTask) {
        this.mSignInTask = signInTask;
    }

    public void start() {
        // Does nothing until a task has been set through updateSignInTask.
        if (mSignInTask != null) {
            mSignInTask.login();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before a task is set are not forwarded.
        if (mSignInTask != null) {
            mSignInTask.onActivityResult(requestCode, resultCode, data);
        }
    }
}

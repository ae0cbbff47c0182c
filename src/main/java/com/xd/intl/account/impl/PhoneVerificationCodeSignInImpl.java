/*
 * Runs a phone-number and verification-code sign-in in a plain dialog built in code on the host
 * fragment's Activity. The sign-in button ends the flow only when both fields are filled; it then
 * reports success with a token holding the code and the number. Any other close of the dialog
 * (back key, touching outside) reports a cancel. A flag shared by the button and the dismiss
 * listener makes sure a success is never also reported as a cancel.
 */
package com.xd.intl.account.impl;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xd.intl.account.base.AbstractSignInTask;
import com.xd.intl.account.callback.AuthorizationCallback;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.common.entities.LoginEntryType;

/**
 * Phone number and verification code sign-in, shown as a dialog on the fragment's Activity.
 * The code is checked by the account server when the token is exchanged.
 */
public class PhoneVerificationCodeSignInImpl extends AbstractSignInTask {

    public PhoneVerificationCodeSignInImpl(Fragment fragment, AuthorizationCallback callback) {
        super(fragment, callback);
    }

    @Override
    public void login() {
        super.login();
        // With no fragment or no attached Activity there is nothing to show the dialog on, so
        // neither callback is called.
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }
        Activity activity = mFragment.getActivity();
        final Dialog dialog = new Dialog(activity);
        // Set when the sign-in button succeeds, so closing the dialog afterwards is no cancel.
        final boolean[] signedIn = {false};

        final EditText phoneView = new EditText(activity);
        phoneView.setHint("手机号");
        // TYPE_CLASS_PHONE brings up the phone-number keypad; the code field below uses the
        // digits-only keypad.
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText codeView = new EditText(activity);
        codeView.setHint("验证码");
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button signInButton = new Button(activity);
        signInButton.setText("登录");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneView.getText().toString().trim();
                String code = codeView.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty; the
                // dialog stays open and only a toast is shown.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag must be set before dismiss, because dismissing triggers the dismiss
                // listener, which would otherwise report a cancel as well.
                signedIn[0] = true;
                dialog.dismiss();
                if (mCallback != null) {
                    // The code goes in the token field and the phone number in userId, with
                    // subType "sms" and type 13 from LoginEntryType.PHONE; the unused fields are
                    // empty strings rather than null.
                    mCallback.signInSuccess(LoginEntryType.PHONE,
                            new SignInToken(LoginEntryType.PHONE.getType(), code, "", phone, "", "", "", "sms"));
                }
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phoneView);
        layout.addView(codeView);
        layout.addView(signInButton);
        dialog.setTitle("手机验证码登录");
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on every close of the dialog, so a close that follows no successful sign-in
                // reports exactly one cancel.
                if (!signedIn[0] && mCallback != null) {
                    mCallback.signInCancel(LoginEntryType.PHONE);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

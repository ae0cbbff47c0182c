/*
 * Robolectric tests of TDSXDGAuthorizationComponent token storage, of the
 * AuthorizationSaveThirdTokenStub wrapper, and of the phone verification-code page that
 * SignInFragment shows as a dialog. AUTH is a singleton shared by all tests, so setUp clears every
 * stored token first. recorder collects what a sign-in hands on, so each test can check both the
 * order and the identity of the results. The page tests find their views by position in the
 * dialog's first content child: child 0 is the phone field, child 1 the code field and child 2 the
 * submit control.
 */
package com.xd.intl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xd.intl.account.callback.AuthorizationCallback;
import com.xd.intl.account.callback.AuthorizationSaveThirdTokenStub;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.account.impl.PhoneVerificationCodeSignInImpl;
import com.xd.intl.account.impl.TDSXDGAuthorizationComponent;
import com.xd.intl.account.ui.SignInFragment;
import com.xd.intl.common.entities.LoginEntryType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

    private static final TDSXDGAuthorizationComponent AUTH = TDSXDGAuthorizationComponent.INSTANCE;
    private static final int PHONE = LoginEntryType.PHONE.getType();

    /** Records what a sign-in hands on: the token on success, "cancel" on cancel. */
    private final List<Object> results = new ArrayList<>();
    private final AuthorizationCallback recorder = new AuthorizationCallback() {
        @Override
        public void signInSuccess(LoginEntryType provider, SignInToken token) {
            results.add(token);
        }

        @Override
        public void signInCancel(LoginEntryType provider) {
            results.add("cancel " + provider);
        }
    };

    @Before
    public void setUp() {
        AUTH.clearToken();
    }

    private static SignInToken token(String value) {
        // The assertions map the arguments this way: the second becomes getToken, the fourth
        // getUserId ("13800000000") and the last getSubType ("sim").
        return new SignInToken(PHONE, value, "", "13800000000", "", "", "", "sim");
    }

    @Test
    public void tokensReadBackAndEachClearRemovesWhatItNames() {
        assertNull(AUTH.getToken(PHONE));
        assertNull(AUTH.getCurrentThirdToken());
        AUTH.saveToken(LoginEntryType.PHONE, token("first"));
        // A second save for the same type replaces the first, for both getToken and
        // getCurrentThirdToken.
        AUTH.saveToken(LoginEntryType.PHONE, token("second"));
        SignInToken read = AUTH.getToken(PHONE);
        assertEquals("second", read.getToken());
        assertEquals("13800000000", read.getUserId());
        assertEquals("sim", read.getSubType());
        assertEquals("second", AUTH.getCurrentThirdToken().getToken());

        // Clearing the current third token also removes the PHONE entry that getToken reads.
        AUTH.clearCurrentThirdToken();
        assertNull(AUTH.getToken(PHONE));
        assertNull(AUTH.getCurrentThirdToken());

        AUTH.saveToken(LoginEntryType.PHONE, token("third"));
        // Clearing by type also clears the current third token when it is of that type.
        AUTH.clearToken(LoginEntryType.PHONE);
        assertNull(AUTH.getToken(PHONE));
        assertNull(AUTH.getCurrentThirdToken());

        AUTH.saveToken(LoginEntryType.PHONE, token("fourth"));
        // The no-argument clearToken removes tokens of every type.
        AUTH.clearToken();
        assertNull(AUTH.getToken(PHONE));
    }

    @Test
    public void saveTokenStubSavesOnSuccessAndHandsBothResultsOn() {
        // The second constructor argument is the value that isAuthorization4Bind reports.
        AuthorizationSaveThirdTokenStub stub = new AuthorizationSaveThirdTokenStub(recorder, true);
        assertTrue(stub.isAuthorization4Bind());
        SignInToken signed = token("one-key");
        // On success, the stub stores the token as the current third token and then forwards the
        // same object, which the identity check below confirms.
        stub.signInSuccess(LoginEntryType.PHONE, signed);
        assertEquals("one-key", AUTH.getCurrentThirdToken().getToken());
        stub.signInCancel(LoginEntryType.PHONE);
        assertEquals(2, results.size());
        assertTrue(results.get(0) == signed);
        // The provider prints as its enum name, so the cancel entry reads "cancel PHONE".
        assertEquals("cancel PHONE", results.get(1));
    }

    private Dialog openVerificationCodePage(AuthorizationCallback callback) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInFragment fragment = new SignInFragment();
        // commitNow attaches the fragment synchronously, so start can run right after.
        activity.getFragmentManager().beginTransaction().add(fragment, "sign-in").commitNow();
        fragment.updateSignInTask(new PhoneVerificationCodeSignInImpl(fragment, callback));
        fragment.start();
        // The dialog that start opened is taken to be the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verificationCodePageRefusesAnEmptyFieldThenSignsIn() {
        // The stub is built with false, so it is not a bind authorization; on success it still
        // saves the token before forwarding it.
        Dialog page = openVerificationCodePage(new AuthorizationSaveThirdTokenStub(recorder, false));
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13900001111");
        // With only the phone filled in, submitting is refused with a toast, and the page stays
        // open without a result.
        form.getChildAt(2).performClick();
        idle();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isShowing());
        assertTrue(results.isEmpty());

        ((EditText) form.getChildAt(1)).setText("123456");
        form.getChildAt(2).performClick();
        idle();
        // A full form closes the page and hands on exactly one result.
        assertTrue(!page.isShowing());
        assertEquals(1, results.size());
        SignInToken signed = AUTH.getCurrentThirdToken();
        assertEquals("13900001111", signed.getUserId());
        assertEquals("123456", signed.getToken());
        // The page builds the token with the phone number as userId, the code as token and "sms"
        // as subType.
        assertEquals("sms", signed.getSubType());
    }

    @Test
    public void closingTheVerificationCodePageCancels() {
        // Cancelling the dialog reports signInCancel once, for PHONE.
        openVerificationCodePage(recorder).cancel();
        idle();
        assertEquals(1, results.size());
        assertEquals("cancel PHONE", results.get(0));
    }
}

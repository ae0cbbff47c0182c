package com.xd.third.logincn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.intl.account.callback.AuthorizationCallback;
import com.xd.intl.account.callback.AuthorizationSaveThirdTokenStub;
import com.xd.intl.account.entity.SignInToken;
import com.xd.intl.account.impl.TDSXDGAuthorizationComponent;
import com.xd.intl.account.ui.SignInFragment;
import com.xd.intl.common.XDConfig;
import com.xd.intl.common.entities.LoginEntryType;
import com.xd.intl.common.utils.XDConfigManager;
import com.xd.third.logincn.isc.IscThirdLoginCNService;
import com.xd.third.logincn.util.AliPhoneAuthApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    private Activity activity;
    private SignInFragment fragment;
    /**
     * Each callback appends one line, so tests compare whole sequences such as a single "success
     * PHONE". JUnit builds a new test instance per method, so the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the token from the last signInSuccess; stays null when no success arrives.
     */
    private SignInToken token;

    private final AuthorizationCallback callback = new AuthorizationCallback() {
        @Override
        public void signInSuccess(LoginEntryType provider, SignInToken t) {
            events.add("success " + provider);
            token = t;
        }

        @Override
        public void signInCancel(LoginEntryType provider) {
            events.add("cancel " + provider);
        }
    };

    /**
     * The helper singleton, the config manager fields and the saved tokens are static and outlive
     * one test, so they are reset before a fresh Activity is built. commitNow attaches the
     * fragment at once, so it is in place before any test body runs.
     */
    @Before
    public void setUp() throws Exception {
        set(AliPhoneAuthApiHelper.class, null, "sInstance", null);
        setConfig(null, false);
        setSim(TelephonyManager.SIM_STATE_READY);
        TDSXDGAuthorizationComponent.INSTANCE.clearToken();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new SignInFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "sign_in").commitNow();
    }

    @Test
    public void initWithKeyAndReadySimPrefetchesNumber() {
        IscThirdLoginCNService.init(activity);
        assertTrue(IscThirdLoginCNService.isEnvAvailable());
        assertTrue(IscThirdLoginCNService.isCurrentProcessEnvAvailable());
        assertTrue(IscThirdLoginCNService.isHasPrefetchNumber());
    }

    @Test
    public void initWithoutUsableConfigOrSim() throws Exception {
        // An empty XDConfig marked as loaded has no aliyun settings, so init disables the
        // environment and records the reason text checked below.
        setConfig(new XDConfig(), true);
        IscThirdLoginCNService.init(activity);
        assertFalse(IscThirdLoginCNService.isEnvAvailable());
        assertFalse(IscThirdLoginCNService.isCurrentProcessEnvAvailable());
        assertEquals("aliyunConfig in XDConfig.json file is empty", AliPhoneAuthApiHelper.getInstance().getEnvDisableExtras());

        // No config at all only clears the current-process flag.
        set(AliPhoneAuthApiHelper.class, null, "sInstance", null);
        setConfig(null, true);
        IscThirdLoginCNService.init(activity);
        assertTrue(IscThirdLoginCNService.isEnvAvailable());
        assertFalse(IscThirdLoginCNService.isCurrentProcessEnvAvailable());

        set(AliPhoneAuthApiHelper.class, null, "sInstance", null);
        setConfig(null, false);
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        IscThirdLoginCNService.init(activity);
        assertFalse(IscThirdLoginCNService.isEnvAvailable());
        assertFalse(IscThirdLoginCNService.isHasPrefetchNumber());
        assertTrue(AliPhoneAuthApiHelper.getInstance().getEnvDisableExtras().contains("\"resultCode\":\"600007\""));
    }

    @Test
    public void checkedOneKeySignInSavesToken() {
        Dialog page = login();
        find(page.getWindow().getDecorView(), CheckBox.class, null).setChecked(true);
        // The login button is a Button, which extends TextView, so it matches by its exact text.
        find(page.getWindow().getDecorView(), TextView.class, "一键登录").performClick();

        assertEquals(Arrays.asList("success PHONE"), events);
        assertEquals("sim", token.getSubType());
        assertEquals(LoginEntryType.PHONE.getType(), token.getType());
        assertFalse(token.getToken().isEmpty());
        assertEquals(token.getToken(), TDSXDGAuthorizationComponent.INSTANCE.getToken(LoginEntryType.PHONE.getType()).getToken());
        assertFalse(page.isShowing());
    }

    @Test
    public void uncheckedLoginShowsAgreementToast() {
        Dialog page = login();
        find(page.getWindow().getDecorView(), TextView.class, "一键登录").performClick();

        assertEquals("请勾选协议后继续", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(page.isShowing());
        assertNull(TDSXDGAuthorizationComponent.INSTANCE.getToken(LoginEntryType.PHONE.getType()));
    }

    @Test
    public void switchAndUnavailableEnvStartVerificationCodeSignIn() throws Exception {
        Dialog page = login();
        find(page.getWindow().getDecorView(), TextView.class, "使用其他手机号码").performClick();
        assertFalse(page.isShowing());
        Dialog codePage = ShadowDialog.getLatestDialog();
        assertNotSame(page, codePage);
        assertNotNull(find(codePage.getWindow().getDecorView(), EditText.class, null));
        // A user switch (code 7xxxxx) keeps the current-process flag.
        assertTrue(IscThirdLoginCNService.isCurrentProcessEnvAvailable());

        set(AliPhoneAuthApiHelper.class, null, "sInstance", null);
        // With the SIM absent and a fresh helper, init finds no usable environment. login then
        // goes straight to the code page and no callback fires.
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        Dialog next = login();
        assertNotSame(codePage, next);
        assertNotNull(find(next.getWindow().getDecorView(), EditText.class, null));
        assertTrue(events.isEmpty());
    }

    @Test
    public void closeIconAndBackCancel() {
        Dialog page = login();
        page.findViewById(R.id.iv_close).performClick();
        assertFalse(page.isShowing());
        assertEquals(Arrays.asList("cancel PHONE"), events);

        page = login();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());
        assertEquals(Arrays.asList("cancel PHONE", "cancel PHONE"), events);
    }

    /**
     * Runs init before every login so the flags follow the current SIM and config. Returns the
     * latest dialog: the one-key page, or the code page when the environment is unusable.
     */
    private Dialog login() {
        IscThirdLoginCNService.init(activity);
        IscThirdLoginCNService.getPhoneSignInImpl(fragment, new AuthorizationSaveThirdTokenStub(callback, false), false).login();
        return ShadowDialog.getLatestDialog();
    }

    private static void setSim(int state) {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(state);
    }

    /**
     * Writes both private fields of the XDConfigManager singleton. The tests use three pairs: null
     * with false, an empty XDConfig with true, and null with true.
     */
    private static void setConfig(XDConfig config, boolean loaded) throws Exception {
        set(XDConfigManager.class, XDConfigManager.getInstance(), "xdConfig", config);
        set(XDConfigManager.class, XDConfigManager.getInstance(), "loaded", loaded);
    }

    /**
     * A null target sets a static field, as for the helper's sInstance. A wrong name throws
     * NoSuchFieldException and fails the test.
     */
    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Searches depth first, each view before its children in child order, and returns the first
     * match or null. A non-null text is compared through a TextView cast, so it suits only
     * TextView types. For example, find(root, TextView.class, "一键登录") also matches a Button.
     */
    private static <T extends View> T find(View view, Class<T> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

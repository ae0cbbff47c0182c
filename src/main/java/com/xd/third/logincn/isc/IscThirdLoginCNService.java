/*
 * Exposes the phone sign-in helpers to callers that look services up by name: each annotated
 * method name maps to a static call that forwards to XDThirdLoginCN, to the AliPhoneAuthApiHelper
 * singleton, or to a new PhoneSignInImpl.
 */
package com.xd.third.logincn.isc;

import android.app.Activity;
import android.app.Fragment;

import com.tds.common.isc.IscMethod;
import com.tds.common.isc.IscService;
import com.xd.intl.account.callback.AuthorizationSaveThirdTokenStub;
import com.xd.third.logincn.XDThirdLoginCN;
import com.xd.third.logincn.impl.PhoneSignInImpl;
import com.xd.third.logincn.util.AliPhoneAuthApiHelper;

@IscService("XDThirdLoginCN")
public class IscThirdLoginCNService {

    @IscMethod("init")
    public static void init(Activity activity) {
        XDThirdLoginCN.init(activity);
    }

    @IscMethod("isEnvAvailable")
    public static boolean isEnvAvailable() {
        // The three status methods only read flags from the singleton. They return its starting
        // values (true, true, false) until the helper's init and callbacks change them.
        return AliPhoneAuthApiHelper.getInstance().isEnvAvailable();
    }
    @IscMethod("isCurrentProcessEnvAvailable")
    public static boolean isCurrentProcessEnvAvailable() {
        return AliPhoneAuthApiHelper.getInstance().isCurrentProcessEnvAvailable();
    }

    @IscMethod("isHasPrefetchNumber")
    public static boolean isHasPrefetchNumber() {
        return AliPhoneAuthApiHelper.getInstance().isHasPrefetchNumber();
    }

    @IscMethod("getPhoneSignInImpl")
    public static PhoneSignInImpl getPhoneSignInImpl(Fragment hostFragment, AuthorizationSaveThirdTokenStub thirdTokenStub, boolean isPopup) {
        return new PhoneSignInImpl(hostFragment, thirdTokenStub, isPopup);
    }
}

// Stand-in for the carrier number-auth SDK's AuthUIConfig: the look of the login page. The
// stand-in page is a plain dialog, so it keeps only the login-button and switch texts; the other
// setters are accepted and ignored.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Unlike the carrier SDK's AuthUIConfig, whose setters carry colors, sizes, offsets, privacy texts
 * and page animations into the layout of its login page, this one keeps only the login-button and
 * switch texts, so the values passed to the other setters never reach the dialog
 * PhoneNumberAuthHelper shows.
 */
public class AuthUIConfig {

    private final String logBtnText;
    private final String switchAccText;

    private AuthUIConfig(Builder builder) {
        this.logBtnText = builder.logBtnText;
        this.switchAccText = builder.switchAccText;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public String getSwitchAccText() {
        return switchAccText;
    }

    public static class Builder {
        private String logBtnText;
        private String switchAccText;

        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            this.switchAccText = switchAccText;
            return this;
        }

        // Ignored by the stand-in page.
        public Builder setAppPrivacyColor(int value, int value2) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setStatusBarHidden(boolean value) { return this; }
        public Builder setNavReturnHidden(boolean value) { return this; }
        public Builder setStatusBarUIFlag(int value) { return this; }
        public Builder setDialogBottom(boolean value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setNumberSizeDp(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberLayoutGravity(int value) { return this; }
        public Builder setProtocolAction(String value) { return this; }
        public Builder setPackageName(String value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setPrivacyTextSizeDp(int value) { return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setProtocolGravity(int value) { return this; }
        public Builder setProtocolLayoutGravity(int value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnTextSizeDp(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnLayoutGravity(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable value) { return this; }
        public Builder setSwitchAccTextColor(int value) { return this; }
        public Builder setSwitchAccTextSizeDp(int value) { return this; }
        public Builder setSwitchOffsetY_B(int value) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
        public Builder setDialogWidth(int value) { return this; }
        public Builder setDialogHeight(int value) { return this; }
        public Builder setPageBackgroundPath(String value) { return this; }
        public Builder setAuthPageActIn(String value, String value2) { return this; }
        public Builder setAuthPageActOut(String value, String value2) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}

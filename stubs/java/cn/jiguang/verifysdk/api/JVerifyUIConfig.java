// Stand-in for the JVerification (one-tap sign-in) auth page look.
package cn.jiguang.verifysdk.api;

import android.view.View;

/**
 * No page is shown here, so only the values callers read back are kept.
 */
public class JVerifyUIConfig {
    private int logBtnOffsetY;
    private int logBtnHeight;

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    /**
     * In this stub every setter except setLogBtnOffsetY ignores its arguments and only returns the
     * builder. In JVerification, those settings style the one-tap sign-in auth page.
     */
    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setPrivacyNavColor(int color) {
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int color) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int offset) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            config.logBtnOffsetY = offset;
            return this;
        }

        public Builder setLogoOffsetY(int offset) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setSloganOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offset) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean center) {
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean mark) {
            return this;
        }

        public Builder setPrivacyNavTitleTextBold(boolean bold) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}

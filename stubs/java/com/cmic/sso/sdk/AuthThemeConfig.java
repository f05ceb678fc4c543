// Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk): the look of the SDK's own
// login page. The stand-in shows no such page, so the builder only keeps the custom content view.
package com.cmic.sso.sdk;

import android.view.View;

public class AuthThemeConfig {
    private final View contentView;

    private AuthThemeConfig(Builder builder) {
        this.contentView = builder.contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public static class Builder {
        private View contentView;

        public Builder setStatusBar(int color, boolean lightColor) { return this; }

        public Builder setAuthContentView(View view) { this.contentView = view; return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setLogBtnText(String text, int color, int size) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setLogBtn(int width, int height) { return this; }

        public Builder setLogBtnImgPath(String path) { return this; }

        public Builder setPrivacyOffsetY(int offsetY) { return this; }

        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2) { return this; }

        public Builder setPrivacyText(int size, int textColor, int linkColor, boolean gravityCenter) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) { return this; }

        public Builder setNavTextColor(int color) { return this; }

        public Builder setClauseLayoutResID(int layoutId) { return this; }

        public Builder setNavTextSize(int size) { return this; }

        public AuthThemeConfig build() { return new AuthThemeConfig(this); }
    }
}

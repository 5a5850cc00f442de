/*
 * Stand-in for the JiGuang JVerification carrier one-click sign-in SDK (cn.jiguang.verifysdk):
 * the look of the auth page. Sizes and offsets are in dp; offsets Y count from the top of the
 * area under the navigation bar (the privacy line's from the bottom), offsets X from the left
 * (-1 = centred); image paths are drawable names of the app.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {

    String authBGImgPath;
    int navColor = 0xff3f51b5;
    String navText = "一键登录";
    int navTextColor = 0xffffffff;
    String navReturnImgPath;
    int logoWidth = 70;
    int logoHeight = 70;
    int logoOffsetX = -1;
    int logoOffsetY = 50;
    boolean logoHidden;
    int numberColor = 0xff000000;
    int numFieldOffsetX = -1;
    int numFieldOffsetY = 160;
    int sloganTextColor = 0xff999999;
    int sloganOffsetX = -1;
    int sloganOffsetY = 200;
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = 0xffffffff;
    String logBtnImgPath;
    int logBtnWidth = 260;
    int logBtnHeight = 40;
    int logBtnOffsetX = -1;
    int logBtnOffsetY = 250;
    int privacyBaseColor = 0xff666666;
    int privacyClauseColor = 0xff0085d0;
    String checkedImgPath;
    String uncheckedImgPath;
    boolean privacyState;
    int privacyOffsetY = 30;
    final List<CustomView> customViews = new ArrayList<CustomView>();

    private JVerifyUIConfig() {
    }

    /** A view the app adds to the page; finish = close the page when it is clicked. */
    static class CustomView {
        final View view;
        final boolean finish;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finish = finish;
            this.callback = callback;
        }
    }

    public static class Builder {

        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setAuthBGImgPath(String path) {
            config.authBGImgPath = path;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            config.navReturnImgPath = path;
            return this;
        }

        public Builder setLogoWidth(int dp) {
            config.logoWidth = dp;
            return this;
        }

        public Builder setLogoHeight(int dp) {
            config.logoHeight = dp;
            return this;
        }

        public Builder setLogoOffsetX(int dp) {
            config.logoOffsetX = dp;
            return this;
        }

        public Builder setLogoOffsetY(int dp) {
            config.logoOffsetY = dp;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetX(int dp) {
            config.numFieldOffsetX = dp;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            config.numFieldOffsetY = dp;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetX(int dp) {
            config.sloganOffsetX = dp;
            return this;
        }

        public Builder setSloganOffsetY(int dp) {
            config.sloganOffsetY = dp;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            config.logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnWidth(int dp) {
            config.logBtnWidth = dp;
            return this;
        }

        public Builder setLogBtnHeight(int dp) {
            config.logBtnHeight = dp;
            return this;
        }

        public Builder setLogBtnOffsetX(int dp) {
            config.logBtnOffsetX = dp;
            return this;
        }

        public Builder setLogBtnOffsetY(int dp) {
            config.logBtnOffsetY = dp;
            return this;
        }

        /** Colours of the privacy line: its text and the clause names. */
        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            config.privacyBaseColor = baseColor;
            config.privacyClauseColor = clauseColor;
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            config.checkedImgPath = path;
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            config.uncheckedImgPath = path;
            return this;
        }

        /** Whether the privacy box starts ticked; login needs it ticked. */
        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setPrivacyOffsetY(int dp) {
            config.privacyOffsetY = dp;
            return this;
        }

        /**
         * Adds the app's view to the page with its own RelativeLayout params.
         *
         * @param finish   close the page (as a cancel) when the view is clicked
         * @param callback told of clicks on the view, may be null
         */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            if (view != null) {
                config.customViews.add(new CustomView(view, finish, callback));
            }
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}

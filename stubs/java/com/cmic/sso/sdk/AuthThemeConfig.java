/*
 * Stand-in for the China Mobile one-key-login SDK (com.cmic.sso.sdk), which no package registry
 * serves. Written from the calls in this project only: the look of the operator's auth page
 * (colours, texts, image names, offsets in dp). The stand-in keeps the values; it shows no page.
 */
package com.cmic.sso.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthThemeConfig {
    private final Map<String, Object> values;

    private AuthThemeConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(values));
    }


    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavColor(int color) {
            return put("NavColor", color);
        }

        public Builder setNavText(String text) {
            return put("NavText", text);
        }

        public Builder setNavTextColor(int color) {
            return put("NavTextColor", color);
        }

        public Builder setNavReturnImgPath(String imageName) {
            return put("NavReturnImgPath", imageName);
        }

        public Builder setLogoImgPath(String imageName) {
            return put("LogoImgPath", imageName);
        }

        public Builder setLogoWidthDip(int width) {
            return put("LogoWidthDip", width);
        }

        public Builder setLogoHeightDip(int height) {
            return put("LogoHeightDip", height);
        }

        public Builder setLogoOffsetY(int offset) {
            return put("LogoOffsetY", offset);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return put("NumberColor", color);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return put("NumFieldOffsetY", offset);
        }

        public Builder setSwitchAccTextColor(int color) {
            return put("SwitchAccTextColor", color);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return put("SwitchAccHidden", hidden);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return put("LogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(String imageName) {
            return put("LogBtnImgPath", imageName);
        }

        public Builder setLogBtnOffsetY(int offset) {
            return put("LogBtnOffsetY", offset);
        }

        /**
         * @param textColor   colour of the clause text
         * @param clauseColor colour of the clause names
         */
        public Builder setClauseColor(int textColor, int clauseColor) {
            put("ClauseTextColor", textColor);
            return put("ClauseColor", clauseColor);
        }

        public Builder setPrivacyOffsetY(int offset) {
            return put("PrivacyOffsetY", offset);
        }

        public Builder setSloganTextColor(int color) {
            return put("SloganTextColor", color);
        }

        public Builder setSloganOffsetY(int offset) {
            return put("SloganOffsetY", offset);
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(values);
        }
    }
}

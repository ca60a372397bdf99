// Stand-in for the Udesk customer-service SDK (not served): the chat settings the app builds.
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {
    private final Map<String, String> defaultUserInfo;
    private final int titlebarBgResId;
    private final boolean userSdkPush;

    private UdeskConfig(Builder builder) {
        this.defaultUserInfo = builder.defaultUserInfo;
        this.titlebarBgResId = builder.titlebarBgResId;
        this.userSdkPush = builder.userSdkPush;
    }

    /** The user's "sdk_token", "nick_name" ... as the app gave them. */
    public Map<String, String> getDefaultUserInfo() {
        return defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo = new HashMap<String, String>();
        private int titlebarBgResId;
        private boolean userSdkPush;

        public Builder setDefualtUserInfo(Map<String, String> info) {
            this.defaultUserInfo = info == null ? new HashMap<String, String>() : new HashMap<String, String>(info);
            return this;
        }

        public Builder setUdeskTitlebarBgResId(int resId) {
            this.titlebarBgResId = resId;
            return this;
        }

        public Builder setUserSDkPush(boolean push) {
            this.userSdkPush = push;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}

// Stand-in for the Udesk customer-service SDK (not served): no chat service or screen; entryChat opens a chat session for the user (kept here), logoutUdesk ends it.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static UdeskSDKManager instance;

    private String chatToken;
    private UdeskConfig chatConfig;

    private UdeskSDKManager() {
    }

    public static synchronized UdeskSDKManager getInstance() {
        if (instance == null) {
            instance = new UdeskSDKManager();
        }
        return instance;
    }

    /** Opens the customer-service chat as the user with this sdk token. */
    public synchronized void entryChat(Context context, UdeskConfig config, String sdkToken) {
        // Only stores these, unlike the real SDK, which opens its chat screen.
        this.chatToken = sdkToken;
        this.chatConfig = config;
    }

    /** Ends the user's chat session. */
    public synchronized void logoutUdesk() {
        chatToken = null;
        chatConfig = null;
    }

    /** The sdk token of the open chat session, or null. */
    public synchronized String getChatToken() {
        return chatToken;
    }

    public synchronized UdeskConfig getChatConfig() {
        return chatConfig;
    }
}

package com.calvevia.sdk.manager;

import android.content.Context;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.callback.ChannelListener;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;

/**
 * Receives the channel plug-in's results and reports them to the game through
 * ChannelListenerContainer, each with its own code from ChannelListener.
 */
public class ChannelSdkManager {
    private static ChannelSdkManager instance;
    private PluginProtocol plugin;

    public static synchronized ChannelSdkManager getInstance() {
        if (instance == null) {
            instance = new ChannelSdkManager();
        }
        return instance;
    }

    /**
     * The game's current activity: the one it handed to ChannelSdk.
     */
    public Context getTopContext() {
        // Null before ChannelSdk.init.
        return ChannelSdk.getInstance().getMainActivity();
    }

    /**
     * The plug-in that the game created; a successful login's data comes from it.
     */
    public void setPlugin(PluginProtocol plugin) {
        // Must be set before a successful login without data arrives, or onChannelLogined throws
        // NullPointerException.
        this.plugin = plugin;
    }

    public void onChannelInit(boolean success) {
        ChannelListenerContainer.getInstance().onResult(
                success ? ChannelListener.INIT_SUCCESS : ChannelListener.INIT_FAIL,
                success ? "init success" : "init failed", null);
    }

    /**
     * @param code 1 success, 2 failure; a success without data carries the plug-in's login data
     */
    public void onChannelLogined(int code, String msg, JSONObject data) {
        // Only code 1 counts as success; any other code, not just 2, reports LOGIN_FAIL. Example:
        // code 1 with null data sends plugin.getLoginData() instead.
        ChannelListenerContainer.getInstance().onResult(
                code == 1 ? ChannelListener.LOGIN_SUCCESS : ChannelListener.LOGIN_FAIL, msg,
                code == 1 && data == null ? plugin.getLoginData() : data);
    }

    /**
     * @param code 1 success, 2 failure, 3 cancel, 5 unknown
     */
    public void onChannelPay(int code, String msg, JSONObject data) {
        // Every code other than 1, 2 and 3, such as 4 or 5, maps to PAY_UNKNOWN.
        int result = code == 1 ? ChannelListener.PAY_SUCCESS : code == 2 ? ChannelListener.PAY_FAIL
                : code == 3 ? ChannelListener.PAY_CANCEL : ChannelListener.PAY_UNKNOWN;
        ChannelListenerContainer.getInstance().onResult(result, msg, data);
    }
}

/*
 * Defines what the game can ask of a channel plug-in: setup, login and account handling, payment,
 * role upload, exit and teardown. It also defines getters for the plug-in's login and payment
 * data.
 */
package com.calvevia.sdk.plugin;

import android.content.Context;

import com.calvevia.sdk.callback.ExitListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel plug-in: the game calls these; the plug-in reports results through ChannelSdkManager
 * and ChannelListenerContainer.
 */
public interface PluginProtocol {
    void initApplication(Context context);

    void initActivity(Context context);

    void onExit(ExitListener exitListener);

    boolean isLogined();

    void splashAction(Context context);

    void login(Context context);

    void logout();

    void pay(JSONObject json) throws JSONException;

    void uploadRole(Map map);

    void ownLogined(JSONObject json);

    /**
     * ChannelSdkManager.onChannelLogined calls this on the plug-in given to setPlugin when a
     * successful login comes without data. It passes the result to the game.
     */
    JSONObject getLoginData();

    JSONObject getPayData();

    void loginDataCallback(JSONObject json);

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> geyPayResult();

    HashMap<String, Object> getPayExt();

    void passPayInfo(Map map);

    void accountSwitch(Context context);

    void onDestory(Context context);
}

package com.calvevia.sdk.wrapper;

import com.calvevia.sdk.callback.ChannelListener;

import org.json.JSONObject;

public class ChannelListenerContainer {
    private static ChannelListenerContainer instance;
    private ChannelListener listener;

    /**
     * Synchronized so that concurrent first calls still make only one instance.
     */
    public static synchronized ChannelListenerContainer getInstance() {
        if (instance == null) {
            instance = new ChannelListenerContainer();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Hands a result (codes in ChannelListener) to the game; results before it sets its listener
     * reach no one.
     */
    public void onResult(int code, String msg, JSONObject data) {
        if (listener != null) {
            listener.onResult(code, msg, data);
        }
    }
}

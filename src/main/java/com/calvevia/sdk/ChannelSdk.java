package com.calvevia.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * The game's entry to the channel SDK: it holds the activity that the game hands in.
 */
public class ChannelSdk {
    private static ChannelSdk instance;
    private Activity mainActivity;

    /**
     * Synchronized so that concurrent first calls still make only one instance.
     */
    public static synchronized ChannelSdk getInstance() {
        if (instance == null) {
            instance = new ChannelSdk();
        }
        return instance;
    }

    /**
     * The game hands in its main activity; it is also the manager's top context.
     */
    public void init(Activity activity) {
        // A later init replaces the activity held before.
        mainActivity = activity;
    }

    public Context getMyApplication() {
        // Throws NullPointerException if called before init.
        return mainActivity.getApplication();
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}

package com.zallevan.client.player;

import android.content.Context;

import com.cylara.utils.Log;

/**
 * The player's process-wide state.
 */
public final class PlayerContext {

    /**
     * Created eagerly. init only logs and keeps no state.
     */
    private static final PlayerContext INSTANCE = new PlayerContext();

    public static PlayerContext getInstance() {
        return INSTANCE;
    }

    /**
     * Init from CacheUtils.init. The application context is not kept here: the code reads it
     * from com.cylara.utils.AppProcess.getContext().
     */
    public void init(Context context) {
        // A null context is logged as null instead of throwing.
        Log.info("PlayerContext", "init " + (context == null ? null : context.getPackageName()));
    }
}

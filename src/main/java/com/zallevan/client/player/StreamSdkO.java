package com.zallevan.client.player;

import android.content.Context;

import com.cylara.utils.Log;

/**
 * The player's process-wide state.
 */
public final class StreamSdkO {

    private static final StreamSdkO INSTANCE = new StreamSdkO();

    public static StreamSdkO StreamSdkW() {
        return INSTANCE;
    }

    /**
     * Init from CacheUtils.init. The application context is not kept here: the code reads it
     * from com.cylara.utils.AppProcess.getContext().
     */
    public void StreamSdkQ(Context context) {
        Log.info("StreamSdkO", "init " + (context == null ? null : context.getPackageName()));
    }
}

package com.tygrm.sdk.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * The channel's splash screen: this one shows nothing and ends at once by calling splashFinish().
 */
public abstract class TYRSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashFinish();
    }

    public abstract void splashFinish();
}

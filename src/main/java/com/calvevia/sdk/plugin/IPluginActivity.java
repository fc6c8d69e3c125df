/*
 * Subclasses must implement the lifecycle, start-request, result, configuration, new-intent and
 * finish hooks. The focus and permission hooks default to doing nothing.
 */
package com.calvevia.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel plug-in's side of the game's activity: the game calls each method from its activity's
 * method of the same name.
 */
public abstract class IPluginActivity {

    /**
     * The base constructor keeps no reference to the activity, so a subclass that needs the
     * activity must store it itself.
     */
    public IPluginActivity(Activity activity) {
    }

    public abstract void onCreate();

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    public abstract void finish();

    /**
     * These two defaults are empty, so a plug-in overrides them only when it needs focus changes
     * or permission results.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

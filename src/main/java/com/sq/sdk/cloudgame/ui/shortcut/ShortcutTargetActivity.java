package com.sq.sdk.cloudgame.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sq.sdk.cloudgame.Log;

/**
 * Started by a home-screen shortcut: hands the shortcut's extras (pkgName, userPhoneId,
 * shortcutLaunchApp and the phone's cached bundle) on to the app's launch activity and finishes.
 */
public class ShortcutTargetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the package has no launcher activity; nothing is started then.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        Log.d("ShortcutTargetActivity", "launch " + launch);
        if (launch != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Copies every shortcut extra, overwriting any launch extra with the same key.
                launch.putExtras(extras);
            }
            startActivity(launch);
        }
        // Runs on every path, so this screen always closes.
        finish();
    }
}

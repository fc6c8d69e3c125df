/*
 * Checks ShortcutHelper under Robolectric: pinning a launcher shortcut for a cloud phone whose
 * extras come from a bundle cached by CacheUtils, reporting to a listener, opening app settings
 * when the shortcut permission is refused, and relaunching the app from ShortcutTargetActivity
 * with the shortcut's extras. pin() is the shared path. It caches a bundle and waits for the
 * queued write. It then creates the shortcut and returns the single pinned intent for the tests to
 * inspect or launch.
 */
package com.sq.sdk.cloudgame.ui.shortcut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.provider.Settings;

import com.zallevan.client.cache.CacheUtils;
import com.zallevan.client.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    private static final String SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records listener calls in order: a Boolean for each onCreateShortcut and an Integer for each
     * onPermissionResult, so one list shows which callback fired and with what value.
     */
    private final List<Object> told = new ArrayList<>();
    private final IShortcutPermissionListener listener = new IShortcutPermissionListener() {
        @Override
        public void onCreateShortcut(boolean success) {
            told.add(success);
        }

        @Override
        public void onPermissionResult(int code) {
            told.add(code);
        }
    };

    /** Caches a bundle for phone p7, pins its shortcut and returns the pinned intent. */
    private Intent pin() throws Exception {
        Bundle cached = new Bundle();
        cached.putString("token", "t-1");
        cached.putInt("level", 4);
        android.content.SharedPreferences prefs =
                app.getSharedPreferences(app.getPackageName() + SpUtils.PREFS_SUFFIX, Context.MODE_PRIVATE);
        CacheUtils.getInstance().writeBundles(prefs, SpUtils.KEY_PHONE_BUNDLES, Collections.singletonMap("p7", cached));
        // writeBundles stores asynchronously, so this polls up to 500 times at 10 ms, about 5
        // seconds, until the key exists before pinning.
        for (int i = 0; i < 500 && !prefs.contains(SpUtils.KEY_PHONE_BUNDLES); i++) {
            Thread.sleep(10);
        }
        ShortcutHelper.getInstance().createShortcut(app, null, "p7", "com.game", "Game", null, true, listener);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut's id is the package name passed in, not the phone id.
        assertEquals("com.game", pinned.get(0).getId());
        return pinned.get(0).getIntent();
    }

    @Test
    public void pinsShortcutWithCachedExtras() throws Exception {
        Intent intent = pin();
        assertEquals(ShortcutTargetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t-1", intent.getStringExtra("token"));
        assertEquals(4, intent.getIntExtra("level", 0));
        assertEquals("com.game", intent.getStringExtra("pkgName"));
        assertEquals("p7", intent.getStringExtra("userPhoneId"));
        assertTrue(intent.getBooleanExtra("shortcutLaunchApp", false));
        // Success is reported exactly once through onCreateShortcut, with no permission result.
        assertEquals(Collections.singletonList(true), told);
    }

    @Test
    public void refusedProbeGivesDenied() {
        // With the install-shortcut permission denied and a listener given, the only callback is
        // onPermissionResult with code 2.
        shadowOf(app).denyPermissions(SHORTCUT);
        ShortcutHelper.getInstance().createShortcut(app, null, "p7", "com.game", "Game", null, false, listener);
        assertEquals(Collections.singletonList(2), told);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called from an Activity without a listener, the same refusal opens this app's details
        // page in system settings instead.
        ShortcutHelper.getInstance().createShortcut(activity, null, "p7", "com.game", "Game", null, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shortcutLaunchHandsExtrasOn() throws Exception {
        Intent intent = pin();
        assertTrue(ShortcutHelper.getInstance().checkIsShortcutLaunch(intent.getExtras()));
        assertFalse(ShortcutHelper.getInstance().checkIsShortcutLaunch(new Bundle()));

        ComponentName main = new ComponentName(app, Activity.class);
        // A plain Activity is registered as the app's MAIN/LAUNCHER entry so the target has a
        // launch activity to resolve; the test expects it to be the started component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        // Only create() is run: the launcher activity is started and the target finishes during
        // creation, with the phone id, cached token and launch flag carried on.
        ShortcutTargetActivity target = Robolectric.buildActivity(ShortcutTargetActivity.class, intent).create().get();
        Intent started = shadowOf(target).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertEquals("p7", started.getStringExtra("userPhoneId"));
        assertEquals("t-1", started.getStringExtra("token"));
        assertTrue(started.getBooleanExtra("shortcutLaunchApp", false));
        assertTrue(target.isFinishing());
    }
}

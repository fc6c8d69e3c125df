package com.sq.sdk.cloudgame.ui.shortcut;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Probes the permission to create home-screen shortcuts.
 */
public final class ShortcutPermission {

    private ShortcutPermission() {
    }

    /** 0 when the INSTALL_SHORTCUT permission is granted, otherwise the denied state (not 0). */
    public static int check(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT");
    }
}

package com.sq.sdk.cloudgame.ui.shortcut;

/**
 * Told how a shortcut request ended.
 */
public interface IShortcutPermissionListener {

    /** The request reached the launcher (true) or failed (false). */
    void onCreateShortcut(boolean success);

    /** The permission was refused; code is ShortcutHelper's PERMISSION_DENIED (2). */
    void onPermissionResult(int code);
}

/*
 * Creates a home-screen shortcut that reopens this app into a cloud app for a given phone id and
 * package name, and detects launches that came from such a shortcut. Both createShortcut overloads
 * hand off to createShortcutInternal. It first decides whether creation may go ahead, then builds
 * a launch intent tagged with a shortcut flag. It asks for the shortcut through
 * ShortcutManagerCompat pinning on API 25 and above, or through the legacy install broadcast below
 * that. The result goes to an optional listener; without one, a denied check on an Activity opens
 * the app's settings page, and checkIsShortcutLaunch later reads the flag back from the launch
 * extras.
 */
package com.sq.sdk.cloudgame.ui.shortcut;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.zallevan.client.utils.SpUtils;
import com.sq.sdk.cloudgame.Log;
import com.xqhy.cloudphone.R;

/**
 * 创建应用内快捷操作辅助类
 */
public class ShortcutHelper {

    private static final String TAG = "ShortcutHelper";
    private static final String SHORTCUT_LAUNCH_APP = "shortcutLaunchApp";
    /**
     * Action and extra keys of the legacy launcher install broadcast, used only on the pre-API 25
     * path.
     */
    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String EXTRA_SHORTCUT_ICON = "android.intent.extra.shortcut.ICON";
    private static final String EXTRA_SHORTCUT_NAME = "android.intent.extra.shortcut.NAME";
    private static final String EXTRA_SHORTCUT_INTENT = "android.intent.extra.shortcut.INTENT";
    /**
     * Code handed to IShortcutPermissionListener.onPermissionResult when the permission check
     * fails.
     */
    private static final int PERMISSION_DENIED = 2;

    /**
     * The JVM builds INSTANCE when this holder class is first initialized, so every getInstance
     * call returns the same helper, created on first use under the JVM's thread-safe class
     * initialization.
     */
    public static final class InstanceHolder {
        public static final ShortcutHelper INSTANCE = new ShortcutHelper();
    }

    public static ShortcutHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 判断是否是应用内快捷键启动
     */
    public boolean checkIsShortcutLaunch(Bundle bundle) {
        // Returns false for a null bundle or a missing key; otherwise returns the flag that
        // createShortcutInternal puts into every shortcut launch intent.
        if (bundle != null && bundle.containsKey(SHORTCUT_LAUNCH_APP)) {
            boolean isShortCutLaunch = bundle.getBoolean(SHORTCUT_LAUNCH_APP);
            Log.d(TAG, "------ checkOnShortcutLaunch ----- isShortcut " + isShortCutLaunch);
            return isShortCutLaunch;
        }
        return false;
    }

    /**
     * 创建桌面应用快捷操作
     *
     * @param context                 上下文
     * @param targetActivityClassName 目标应用的activity名字 不传默认是透传界面
     * @param userPhoneId             启动云端应用需要的phoneId
     * @param pkgName                 启动云端应用需要的包名
     * @param shortName               快捷操作短标记
     * @param iconPath                快捷操作图标文件路径
     * @param isHasPermission         是否已有创建快捷操作的权限
     */
    public void createShortcut(Context context, String targetActivityClassName, String userPhoneId,
                               String pkgName, String shortName, String iconPath, boolean isHasPermission) {
        createShortcutInternal(context, targetActivityClassName, userPhoneId, pkgName, shortName, iconPath, isHasPermission, null);
    }

    /**
     * 创建桌面应用快捷操作
     *
     * @param context                  上下文
     * @param targetActivityClassName  目标应用的activity名字 不传默认是透传界面
     * @param userPhoneId              启动云端应用需要的phoneId
     * @param pkgName                  启动云端应用需要的包名
     * @param shortName                快捷操作短标记
     * @param iconPath                 快捷操作图标文件路径
     * @param isHasPermission          是否已有创建快捷操作的权限
     * @param shortcutPermissionListener 创建快捷方式回调
     */
    public void createShortcut(Context context, String targetActivityClassName, String userPhoneId,
                               String pkgName, String shortName, String iconPath, boolean isHasPermission, IShortcutPermissionListener shortcutPermissionListener) {
        createShortcutInternal(context, targetActivityClassName, userPhoneId, pkgName, shortName, iconPath, isHasPermission, shortcutPermissionListener);
    }

    /**
     * 创建桌面应用快捷操作
     */
    public final void createShortcutInternal(Context context, String targetActivityClassName, String userPhoneId,
                                        String pkgName, String shortName, String iconPath, boolean isHasPermission, IShortcutPermissionListener shortcutPermissionListener) {
        Log.d(TAG, "---- createShortcut ---- " + pkgName + ", targetActivityName " + targetActivityClassName
                + ", userPhoneId " + userPhoneId  + ", isHasPermission " + isHasPermission);
        //1.判断是否有创建快捷操作的权限，0 表示可以创建
        boolean isGoCreateShortcut = true;
        // A true isHasPermission skips the runtime check entirely; otherwise any result from
        // ShortcutPermission.check other than PERMISSION_GRANTED (0), for example -1, blocks
        // creation.
        if (isHasPermission) {
            isGoCreateShortcut = true;
        } else {
            if (ShortcutPermission.check(context) != PackageManager.PERMISSION_GRANTED) {
                isGoCreateShortcut = false;
            }
        }
        Log.d(TAG, "---- createShortcut ---- isGoCreateShortcut " + isGoCreateShortcut);
        if (isGoCreateShortcut) {
            boolean isCreateShortcutSuccess = true;
            try {
                //2.启动意图
                if (TextUtils.isEmpty(targetActivityClassName)) {
                    // With no target given, the shortcut opens ShortcutTargetActivity inside this
                    // app's own package.
                    targetActivityClassName = ShortcutTargetActivity.class.getName();
                }
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(context.getPackageName(), targetActivityClassName));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Cached extras for this phone id go in first, so the three explicit extras below
                // overwrite any cached entries with the same keys.
                launchIntent.putExtras(SpUtils.getCacheBundle(userPhoneId));
                launchIntent.putExtra("pkgName", pkgName);
                launchIntent.putExtra("userPhoneId", userPhoneId);
                launchIntent.putExtra(SHORTCUT_LAUNCH_APP, true);

                //3.安装意图
                Intent shortcut = new Intent();
                shortcut.setAction(INSTALL_SHORTCUT);
                // Icon exists only from API 23, so the legacy broadcast carries an icon only on
                // API 23 and 24 and has none below that. An empty path or an unreadable file falls
                // back to the bundled resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Icon icon;
                    if (TextUtils.isEmpty(iconPath)) {
                        icon = Icon.createWithResource(context, R.mipmap.unisdk_hook_signal_btn_nice);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                        if (bitmap != null) {
                            icon = Icon.createWithBitmap(bitmap);
                        } else {
                            icon = Icon.createWithResource(context, R.mipmap.unisdk_hook_signal_btn_nice);
                        }
                    }
                    shortcut.putExtra(EXTRA_SHORTCUT_ICON, icon);
                }
                //快捷操作短标记
                shortName = TextUtils.isEmpty(shortName) ? "shortcut" : shortName;
                shortcut.putExtra(EXTRA_SHORTCUT_NAME, shortName);
                shortcut.putExtra(EXTRA_SHORTCUT_INTENT, launchIntent);

                //4.发送安装快捷键意图
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // A launcher that cannot pin shortcuts gets no request, and creation fails.
                    isCreateShortcutSuccess = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
                    if (isCreateShortcutSuccess) {
                        // Pinned shortcut intents must carry an action, and the launch intent
                        // built above has none until this line.
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        // The icon is decoded again here as an IconCompat, with the same fallback
                        // to the bundled resource when decoding yields null.
                        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                        IconCompat pinIcon = bitmap != null ? IconCompat.createWithBitmap(bitmap)
                                : IconCompat.createWithResource(context, R.mipmap.unisdk_hook_signal_btn_nice);
                        // The cloud package name serves as the shortcut id, so requests for the
                        // same package share one id.
                        ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, pkgName)
                                .setIntent(launchIntent)
                                .setShortLabel(shortName)
                                .setIcon(pinIcon).build();
                        // The launcher fires this immutable broadcast once the pin is confirmed;
                        // its intent comes from ShortcutManagerCompat.createShortcutResultIntent.
                        PendingIntent shortcutCallbackIntent =
                                PendingIntent.getBroadcast(context, 65280, ShortcutManagerCompat.createShortcutResultIntent(context, pinShortcutInfo), PendingIntent.FLAG_IMMUTABLE);
                        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
                    }
                } else {
                    // Below API 25 the install broadcast is fire-and-forget, so success stays true
                    // unless sending throws.
                    context.sendBroadcast(shortcut);
                }
            } catch (Exception e) {
                // Success means only that no exception was thrown and, from API 25, that the
                // launcher supports pinning, not that the launcher actually added the shortcut.
                isCreateShortcutSuccess = false;
                e.printStackTrace();
            }
            // The listener hears the outcome only after the permission check has passed; the
            // denied case is handled in the else branch.
            if (shortcutPermissionListener != null) {
                shortcutPermissionListener.onCreateShortcut(isCreateShortcutSuccess);
            }
        } else {
            Log.d(TAG, "---- createShortcut ---- PERMISSION_DENIED " + PERMISSION_DENIED);
            if (shortcutPermissionListener != null) {
                // If a listener is given, it decides what to do about the denial. Without one,
                // settings open only when the context is an Activity; any other context gets just
                // the log line.
                shortcutPermissionListener.onPermissionResult(PERMISSION_DENIED);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new PermissionSettingRunnable(context));
                }
            }
        }
    }

    /**
     * 跳转到应用权限设置页
     */
    final class PermissionSettingRunnable implements Runnable {
        /**
         * Only created in the denied branch, after the context was checked to be an Activity,
         * which is what lets run cast it back.
         */
        private final Context mContext;

        PermissionSettingRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            skipToPermissionSetting((Activity) mContext);
        }
    }

    /**
     * On API 23 and above, opens this package's app details settings in a new task so the user can
     * grant the shortcut permission. Below API 23, it only shows a toast asking the user to grant
     * it by hand.
     */
    public void skipToPermissionSetting(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "---- createShortcut ---- PERMISSION_DENIED go setting permission ");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.unisdk_dialog_msg_manual_shortcut_permission), Toast.LENGTH_SHORT).show();
        }
    }
}

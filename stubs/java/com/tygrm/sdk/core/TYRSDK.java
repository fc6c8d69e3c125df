package com.tygrm.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * It answers each call at once on the caller's thread: init succeeds, login gives an id and a
 * token made here, pay answers unpaid (5) unless a test's own setPaid(true) says otherwise, and the
 * back key leaves the exit to the game. Each call is logged under the tag "TYRSDK" with what it got.
 */
public class TYRSDK {
    private static final String TAG = "TYRSDK";
    private static TYRSDK instance;
    private final String sID = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
    private TYRSDKListener listener;
    private boolean paid;

    public static synchronized TYRSDK getInstance() {
        if (instance == null) {
            instance = new TYRSDK();
        }
        return instance;
    }

    private static void log(String call, Object what) {
        Log.i(TAG, call + " " + what);
    }

    public void TYRInit(Activity activity, TYRSDKListener listener) {
        log("TYRInit", activity);
        this.listener = listener;
        listener.onInitChange(1, "init success");
    }

    public void login() {
        log("login", sID);
        listener.onLoginChange(2, new TYRLoginBean(sID, UUID.randomUUID().toString()));
    }

    public void setGameLogOut(Activity activity) {
        log("setGameLogOut", activity);
        listener.onLogout();
    }

    /** Only a test calls this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(TYRPayGameParams params) {
        log("pay", params);
        listener.onPayResult(paid ? 4 : 5, new TYRPayBean(params.getCporder_sn(), params.getAmount(),
                paid ? "paid" : "unpaid"));
    }

    public void reportedRoleInfo(TYRUploadInfo info) {
        log("reportedRoleInfo", info);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack callBack) {
        log("onKeyDown", activity);
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        callBack.onGameExcit();
        return true;
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        log("onActivityResult", activity);
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        log("onConfigurationChanged", activity);
    }

    public void onNewIntent(Intent intent, Activity activity) {
        log("onNewIntent", activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           Activity activity) {
        log("onRequestPermissionsResult", activity);
    }
}

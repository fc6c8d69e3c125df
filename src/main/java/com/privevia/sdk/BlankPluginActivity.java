/*
 * Relays the host activity's lifecycle, result, permission, configuration and intent events to
 * TYRSDK, each time passing the activity given to the constructor. onCreate forwards
 * TYRSDK.onCreate, which BlankPlugin.initActivity also calls. The start-activity and finish
 * overrides have empty bodies, so those calls do nothing here.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.calvevia.sdk.plugin.IPluginActivity;
import com.tygrm.sdk.core.TYRSDK;

public class BlankPluginActivity extends IPluginActivity {
    /**
     * Kept so every TYRSDK call gets the same host activity that was passed to the constructor.
     */
    private Activity activity;

    public BlankPluginActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate() {

        TYRSDK.getInstance().onCreate(this.activity);// 初始化的时候调用
        Log.d("PluginActivity", "onCreate: ");
    }

    /**
     * All four start-activity overloads have empty bodies, so requests routed through this wrapper
     * start nothing.
     */
    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    }

    @Override
    public void onPause() {
        TYRSDK.getInstance().onPause(activity);
        Log.d("PluginActivity", "onPause: ");
    }

    @Override
    public void onStop() {
        TYRSDK.getInstance().onStop(activity);
        Log.d("PluginActivity", "onStop: ");

    }

    @Override
    public void onDestroy() {
        TYRSDK.getInstance().onDestroy(activity);
        Log.d("PluginActivity", "onDestroy: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, this.activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TYRSDK.getInstance().onConfigurationChanged(newConfig, this.activity);
    }

    /**
     * Focus changes go only to the superclass; TYRSDK is not told about them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRestart() {
        TYRSDK.getInstance().onRestart(activity);
        Log.d("PluginActivity", "onRestart: ");
    }

    @Override
    public void onNewIntent(Intent intent) {

        TYRSDK.getInstance().onNewIntent(intent, activity);
    }

    /**
     * Empty body, so finish calls routed through this wrapper do not close the activity.
     */
    @Override
    public void finish() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The superclass handles the permission result first, then TYRSDK receives the same
        // arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TYRSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onStart() {
        TYRSDK.getInstance().onStart(activity);
        Log.d("PluginActivity", "onStart: ");
    }

    @Override
    public void onResume() {
        TYRSDK.getInstance().onResume(activity);
        Log.d("PluginActivity", "onResume: ");
    }
}

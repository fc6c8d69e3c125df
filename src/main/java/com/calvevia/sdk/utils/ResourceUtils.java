/*
 * Looks up resource ids by name in the app's package and stores or reads strings in the
 * "calvevia_file" shared preferences. Both go through the ChannelSdk singleton's application or
 * main activity, which must already be set when these are called.
 */
package com.calvevia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvevia.sdk.ChannelSdk;

public class ResourceUtils {
    /**
     * 根据name, 获取id
     */
    public static int getStringRes(String name){
        // getIdentifier returns 0 when no string resource has this name; getWidgetRes does the
        // same for view ids.
        return ChannelSdk.getInstance().getMyApplication().getResources().getIdentifier(name, "string",
                ChannelSdk.getInstance().getMyApplication().getPackageName());
    }

    /**
     * 根据name, 获取id
     */
    public static int getWidgetRes(String name){
        return ChannelSdk.getInstance().getMyApplication().getResources().getIdentifier(name, "id",
                ChannelSdk.getInstance().getMyApplication().getPackageName());
    }

    /**
     * 用来存String
     */
    public static void setStringSP(String name, String str){
        // FirstActivityBase keeps its consent flag under GAME_SIGN in this same file, so a name
        // equal to that key would overwrite it.
        SharedPreferences sp = ChannelSdk.getInstance().getMainActivity().getSharedPreferences("calvevia_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sp.edit();
        editor.putString(name, str);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 用来取String， 设置一个默认值
     */
    public static String getStringSP(String name, String default_str){
        // Reads from the same "calvevia_file" preferences written by setStringSP.
        SharedPreferences sp = ChannelSdk.getInstance().getMainActivity().getSharedPreferences("calvevia_file", Context.MODE_PRIVATE);
        return sp.getString(name, default_str);

    }
}

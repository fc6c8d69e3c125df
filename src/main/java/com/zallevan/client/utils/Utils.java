package com.zallevan.client.utils;

import android.os.Bundle;
import android.text.TextUtils;

public final class Utils {

    private Utils() {
    }

    /**
     * True when the bundle holds no non-empty String under key; a null bundle counts as missing.
     */
    public static boolean isEmpty(Bundle bundle, String key) {
        // "" counts as missing. So does a value of another type, because Bundle.getString returns
        // null for it.
        return bundle == null || TextUtils.isEmpty(bundle.getString(key));
    }

    /**
     * The message shown to the user, carrying the error code: "msg(code)".
     */
    public static String formatErrorMsg(String code, String msg) {
        // For example, code "5021202" with msg "Failed" gives "Failed(5021202)".
        return msg + "(" + code + ")";
    }
}

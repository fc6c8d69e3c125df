package com.calvevia.sdk.net;

import com.calvevia.sdk.utils.CharUtils;

public class Utils {
    /**
     * 签名: the MD5 of the sorted "key=value&..." text. No signing key appears in the files, so
     * none is added.
     */
    public static String sign(String text) {
        // The text must already be sorted key=value text; this only hashes it.
        return CharUtils.md5(text);
    }
}

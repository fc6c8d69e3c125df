/*
 * Builds the parameter strings the SDK sends. getSortString stamps a map with a time and a nonce
 * and joins its entries in sorted order. getSignString passes that text to Utils.sign, and
 * map2Form joins entries in map order. The remaining helpers read a stream, hash to MD5 hex, and
 * test strings or map values for emptiness; safelyPut uses those tests to copy a key only when it
 * holds text.
 */
package com.calvevia.sdk.utils;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CharUtils {

    /**
     * 让Map按key进行排序，并返回签名
     */
    static public String getSignString(Map map) {
        // Each call adds a fresh _time and _nonce to map, so signing the same parameters twice
        // gives Utils.sign different input.
        return Utils.sign(getSortString(map));
    }


    /**
     * Writes _time (Unix seconds) and _nonce into params itself, so the caller's map keeps them.
     * It sorts whole "key=value" strings, not bare keys. For example, {b=2, a=1} gives
     * "_nonce=N&_time=T&a=1&b=2", since '_' sorts before lowercase letters, and "a1=y" comes
     * before "a=x" because '1' is below '='. The map is never empty here, so cutting the last '&'
     * stays in range.
     */
    static public String getSortString(Map<String, Object> params) {
        params.put("_time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("_nonce", UUIDUtils.getUUID(ChannelSdkManager.getInstance().getTopContext()));
        List<String> list = new ArrayList<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            list.add(key + '=' + value);
        }
        Collections.sort(list);
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            result.append(item + '&');
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * 流转字符串
     */
    static public String inputStream2String(InputStream is) throws IOException {
        // Reads as UTF-8 and drops line breaks, so "a\nb" becomes "ab". Closing the reader closes
        // is too.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        }
    }

    /**
     * 判空
     */
    static public boolean isEmpty(String str) {
        // The text "null" also counts as empty, while a blank string such as " " does not.
        if (str == null || str.length() == 0 || str.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * Map转Form
     */
    static public String map2Form(Map<String, Object> map) {

        StringBuilder sb = new StringBuilder();
        // A null or empty map gives an empty string.
        if (map == null || map.isEmpty())
            return sb.toString();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue().toString());
            sb.append("&");
        }
        // Entries follow the map's own iteration order and are not URL-encoded; {a=1, b=x} gives
        // "a=1&b=x" once the trailing '&' is cut.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * MD5
     * @param text
     * @return
     */
    public static String md5(String text) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() here uses the platform default charset.
            md.update(text.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("can get md5 algorithm");
        }
        // BigInteger drops leading zero digits, so a digest starting with byte 0x0f prints as 31
        // hex chars and the loop prepends one "0" to reach 32.
        String md5 = new BigInteger(1, digest).toString(16);
        while (md5.length() < 32) {
            md5 = 0 + md5;
        }
        return md5;
    }

    /**
     * 不为null
     */
    public static boolean notNull(Map<String, Object> map, String name) {
        try {
            // True only for a non-null value whose trimmed text is not empty, so "  " gives false
            // and 0 gives true; any exception, such as a null map, also gives false.
            if (map.get(name) != null && map.get(name).toString().trim() != null && !map.get(name).toString().trim().equals("")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 安全获取notNull
     */
    public static Object safelyGet(Map<String, Object> map, String name){
        // A key mapped to null returns null; only an absent key yields "".
        if(map.containsKey(name)){
            return map.get(name);
        }else{
            return "";
        }
    }

    /**
     * 安全Map.put
     */
    public static void safelyPut(Map<String, Object> source, String name, Map<String, Object> target){
        // Keys that fail notNull are skipped, leaving target unchanged for them.
        if(notNull(source, name)){
            target.put(name, source.get(name));
        }
    }
}

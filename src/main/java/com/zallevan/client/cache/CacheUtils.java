/*
 * Converts between Android Bundles and org.json values, and stores either plain strings or
 * id-to-Bundle maps in SharedPreferences, encrypting them with TextCipher under cacheKey by
 * default. Writes are handed to a shared executor and return before the data reaches disk, while
 * reads run on the caller's thread. toJsonObject tags Long, Double and Float values with a "-"
 * plus type-name suffix, and toBundle reads that suffix back, so a Bundle survives a write and
 * read with those number types intact. The executor is created by the constructor, so the write
 * methods run only after an instance has been built, normally through getInstance.
 */
package com.zallevan.client.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.player.PlayerContext;
import com.cylara.utils.Log;
import com.cylara.utils.HexUtils;
import com.cylara.utils.TextCipher;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Cache util
 */
public class CacheUtils {

    /**
     * Static but assigned in the constructor: every new CacheUtils replaces it with a fresh cached
     * pool, and the write methods return false while it is still null.
     */
    public static ExecutorService executor;
    public static final byte[] KEY_BYTES = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Computed once when the class loads and used as the TextCipher key for every encrypting write
     * and decrypting read, so both sides must see the same value for stored text to round-trip.
     */
    public static String cacheKey = HexUtils.keyToHex(KEY_BYTES);

    /**
     * The instance is created the first time Holder is touched, which is normally the first
     * getInstance call, and the JVM's class initialization makes that creation happen once.
     */
    public static class Holder{
        public static final CacheUtils INSTANCE = new CacheUtils();
    }

    public static CacheUtils getInstance(){
        return Holder.INSTANCE;
    }

    public CacheUtils(){
        executor = Executors.newCachedThreadPool();
    }

    public static String getCacheKey() {
        return cacheKey;
    }

    public void init(final Context context){
        PlayerContext.getInstance().init(context);
    }

    /**
     * A nested JSONObject is kept as its JSON text, not as a nested Bundle, while an array of
     * objects becomes a Bundle[] through recursion; a JSONException from any level propagates to
     * the caller.
     */
    public static Bundle toBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundlePayloadData = new Bundle();
        Iterator<String> objectIterator = jsonObject.keys();
        String key = null;
        while (objectIterator.hasNext()) {
            key = objectIterator.next();
            Object jsonvalue = jsonObject.get(key);
            if (jsonvalue instanceof JSONObject) {
                bundlePayloadData.putString(key, jsonvalue.toString());
            } else if (jsonvalue instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) jsonvalue;
                // Only arrays whose first element is an object are converted, and getJSONObject
                // throws if a later element is not an object; empty arrays and arrays of plain
                // values add no entry for the key.
                if (jsonArray.length() > 0 && jsonArray.get(0) instanceof JSONObject) {
                    Bundle[] array = new Bundle[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        array[i] = toBundle(jobj);
                    }
                    bundlePayloadData.putParcelableArray(key, array);
                }
            } else if (jsonvalue instanceof Integer) {
                bundlePayloadData.putInt(key, (Integer) jsonvalue);
            } else if (jsonvalue instanceof Boolean) {
                bundlePayloadData.putBoolean(key, (Boolean) jsonvalue);
            } else if (jsonvalue instanceof Long) {
                bundlePayloadData.putLong(key, (Long) jsonvalue);
            } else if (jsonvalue instanceof Short) {
                bundlePayloadData.putShort(key, (Short) jsonvalue);
            } else {
                // Other values, for example Double or String, are handled as text. A value such as
                // "42-java.lang.Long" is split at its last "-": the part before is parsed and the
                // part after names the type. This reverses the suffix added in toJsonObject.
                String value = jsonvalue.toString();
                if (value.contains("-")) {
                    // Splitting at the last "-" keeps a sign on the number: "-7-java.lang.Long"
                    // cuts at index 2, giving res[0] = "-7" and putLong(-7).
                    int cut = value.lastIndexOf('-');
                    String[] res = {value.substring(0, cut), value.substring(cut + 1)};
                    // If the suffix matches but the front part does not parse, the valueOf call
                    // throws NumberFormatException, which is not a JSONException and leaves
                    // toBundle unhandled.
                    if ("java.lang.Long".equals(res[1])) {
                        bundlePayloadData.putLong(key, Long.valueOf(res[0]));
                    } else if ("java.lang.Double".equals(res[1])) {
                        bundlePayloadData.putDouble(key, Double.valueOf(res[0]));
                    } else if ("java.lang.Float".equals(res[1])) {
                        bundlePayloadData.putFloat(key, Float.valueOf(res[0]));
                    } else if ("java.lang.Boolean".equals(res[1])) {
                        bundlePayloadData.putBoolean(key, Boolean.valueOf(res[0]));
                    } else if ("java.lang.Integer".equals(res[1])) {
                        bundlePayloadData.putInt(key, Integer.valueOf(res[0]));
                    } else if ("java.lang.String".equals(res[1])) {
                        bundlePayloadData.putString(key, res[0]);
                    } else {
                        // A text value with a "-" whose suffix names none of these types is kept whole.
                        bundlePayloadData.putString(key, value);
                    }
                } else {
                    bundlePayloadData.putString(key, jsonvalue.toString());
                }
            }
        }
        return bundlePayloadData;
    }

    /**
     * A null Bundle gives an empty object, and a key whose put throws JSONException is logged and
     * left out. When toJsonValue returns null, org.json's put(key, null) removes the key, so
     * values that cannot be converted drop out.
     */
    public static JSONObject toJsonObject(Bundle bundle) {
        JSONObject jsonObj = new JSONObject();
        if (bundle != null) {
            Iterator<String> iterator = bundle.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();

                try {
                    Object value = toJsonValue(bundle.get(key));
                    // Long, Double and Float values carry their type name so they can be restored
                    if (!(value instanceof Long) && !(value instanceof Double) && !(value instanceof Float)) {
                        jsonObj.put(key, value);
                    } else {
                        // For example, a Long 42 is written as "42-java.lang.Long" and a Float
                        // 1.5f as "1.5-java.lang.Float". Integer and Boolean are written as plain
                        // JSON values because toBundle maps those types back directly.
                        jsonObj.put(key, value + "-" + value.getClass().getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObj;
    }

    /**
     * The argument must be a non-null array. Array.get boxes primitive elements, so int[] or
     * byte[] work as well as object arrays, and each element goes back through toJsonValue.
     */
    public static JSONArray toJsonArray(Object object) throws JSONException {
        JSONArray array = new JSONArray();
        if (object.getClass().isArray()) {
            int length = Array.getLength(object);

            for (int i = 0; i < length; ++i) {
                Object value = Array.get(object, i);
                array.put(toJsonValue(value));
            }

            return array;
        } else {
            throw new JSONException("Not a primitive array: " + object.getClass());
        }
    }

    /**
     * Maps Java values to JSON-compatible ones. null becomes JSONObject.NULL, and JSON types and
     * boxed primitives pass through unchanged. A nested Bundle becomes its toJsonObject. Other
     * classes from a java.* package become their toString(). Anything else, or any value whose
     * conversion throws, yields null.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        } else if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
            // JSONObject.NULL is returned as itself so it stays a JSON null rather than falling
            // through to the java.* toString branch.
            if (value.equals(JSONObject.NULL)) {
                return value;
            } else {
                try {
                    // The checks run in this order: Collection, array, Map, Bundle, then boxed
                    // primitives and String. Arrays go through toJsonArray, which calls
                    // toJsonValue on each element, so Bundles and arrays nested inside arrays are
                    // converted too.
                    if (value instanceof Collection) {
                        return new JSONArray((Collection) value);
                    }

                    if (value.getClass().isArray()) {
                        return toJsonArray(value);
                    }

                    if (value instanceof Map) {
                        return new JSONObject((Map) value);
                    }

                    if (value instanceof Bundle) {
                        return toJsonObject((Bundle) value);
                    }

                    if (!(value instanceof Boolean) && !(value instanceof Byte) && !(value instanceof Character) && !(value instanceof Double) && !(value instanceof Float) && !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Short) && !(value instanceof String)) {
                        String name = value.getClass().getPackage().getName();
                        if (name.startsWith("java.")) {
                            return value.toString();
                        }
                    } else {
                        return value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        } else {
            return value;
        }
    }

    public Map<String, Bundle> readBundles(SharedPreferences prefs, String key){
        return readBundles(true, prefs, key);
    }

    /**
     * Expects the stored text, after optional decryption, to be a JSON array of {"userPhoneId",
     * "payloadData"} objects in the form writeBundles produces. Returns null for a missing or
     * empty value and for any failure in decryption, parsing or toBundle, with no partial map.
     * When ids repeat, the later entry replaces the earlier one.
     */
    public Map<String, Bundle> readBundles(boolean needDecrypt, SharedPreferences prefs, String key){

        String res = prefs.getString(key, "");

        if (!TextUtils.isEmpty(res)) {
            try {
                if(needDecrypt){
                    res = TextCipher.decrypt(cacheKey, res);
                }
                JSONArray jsonArray = new JSONArray(res);

                Map<String, Bundle> userPhoneIdMap = new ConcurrentHashMap<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    String userPhoneId = jsonObject.optString("userPhoneId");
                    Bundle bundle = toBundle(jsonObject.optJSONObject("payloadData"));
                    userPhoneIdMap.put(userPhoneId, bundle);
                }

                return userPhoneIdMap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return  null;
    }

    public boolean writeString(SharedPreferences prefs, final String key, final String value){
        return writeString(true, prefs, key, value);
    }

    public boolean writeBundles(SharedPreferences prefs, final String key, final Map<String/*userPhoneId*/, Bundle> bundles){
        return writeBundles(true, prefs, key, bundles);
    }

    /**
     * Returns true once the task is queued, not once it has been written, and false for an empty
     * value or a null executor. Encryption and the synchronous commit run on a pool thread; the
     * cached pool can run tasks side by side, so two writes to one key queued close together have
     * no fixed order of completion.
     */
    public boolean writeString(final boolean needEncrypt, final SharedPreferences prefs, final String key,
                               final String value){
        if(!TextUtils.isEmpty(value) && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    String uValue = value;
                    if(needEncrypt){
                        uValue = TextCipher.encrypt(CacheUtils.getCacheKey(), value);
                    }

                    if (prefs != null && !TextUtils.isEmpty(uValue)) {
                        prefs.edit().putString(key, uValue).commit();
                    }
                }
            });

            return true;
        }

        return false;
    }

    /**
     * A null map does nothing. An empty map clears every key in prefs, not only key. Entries
     * with an empty id or a null Bundle are left out.
     */
    public boolean writeBundles(final boolean needEncrypt, final SharedPreferences prefs, final String key, final Map<String/*userPhoneId*/, Bundle> bundles){
        // As with writeString, true means only that the task was queued. A null prefs is checked
        // inside the task, so in that case the call still returns true and nothing is written.
        if(executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    if (bundles != null) {
                        if(bundles.size() > 0) {
                            JSONArray array = new JSONArray();

                            for (Map.Entry<String, Bundle> entry : bundles.entrySet()) {
                                try {
                                    JSONObject object = new JSONObject();
                                    String userPhoneId = entry.getKey();
                                    Bundle value = entry.getValue();
                                    if (TextUtils.isEmpty(userPhoneId) || value == null) {
                                        continue;
                                    }

                                    object.put("userPhoneId", userPhoneId);
                                    // Each element has the shape {"userPhoneId": id,
                                    // "payloadData": Bundle as JSON}, which readBundles parses
                                    // back with toBundle.
                                    object.putOpt("payloadData", toJsonObject(value));
                                    array.put(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // If every entry was skipped, the text "[]" is still written over the
                            // key, so readBundles later returns an empty map instead of null.
                            String encoded = array.toString();
                            if(needEncrypt) {
                                encoded = TextCipher.encrypt(CacheUtils.getCacheKey(), encoded);
                            }
                            Log.info("CacheUtils", "writeToCache encode " + encoded);
                            if (prefs != null && !TextUtils.isEmpty(encoded)) {
                                prefs.edit().putString(key, encoded).commit();
                            }
                        }
                        else{
                            if (prefs != null) {
                                Log.info("CacheUtils", " clear cache ");
                                prefs.edit().clear().commit();
                            }
                        }
                    }
                }
            });

            return true;
        }

        return false;
    }

    public String readString(SharedPreferences prefs, String key){
        return readString(true, prefs, key);
    }

    /**
     * Returns null when the key is absent or empty and when decryption throws. DomainHelper passes
     * false here for a value that already arrives encrypted by its own cipher.
     */
    public String readString(boolean needDecrypt, SharedPreferences prefs, String key){
        String res = prefs.getString(key, "");

        if (!TextUtils.isEmpty(res)) {
            try {
                if(needDecrypt){
                    res = TextCipher.decrypt(cacheKey, res);
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return  null;
    }

    public ExecutorService getExecutor(){
        return executor;
    }
}

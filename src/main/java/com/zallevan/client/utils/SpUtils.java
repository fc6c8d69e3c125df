package com.zallevan.client.utils;

import android.content.Context;
import android.os.Bundle;

import com.zallevan.client.cache.CacheUtils;
import com.cylara.utils.AppProcess;

import java.util.Map;

/**
 * The per-phone Bundles kept in the encrypted cache.
 */
public final class SpUtils {

    /** Preferences file under the app's package name, as the domain cache's. */
    public static final String PREFS_SUFFIX = "_phoneCache";
    /** Key of the userPhoneId to Bundle map written with CacheUtils.writeBundles. */
    public static final String KEY_PHONE_BUNDLES = "phone_bundles";

    private SpUtils() {
    }

    /** That phone's cached Bundle, or an empty Bundle when none is cached. */
    public static Bundle getCacheBundle(String userPhoneId) {
        Context context = AppProcess.getContext();
        // The whole map is read from the cache on every call.
        Map<String, Bundle> bundles = CacheUtils.getInstance().readBundles(
                context.getSharedPreferences(context.getPackageName() + PREFS_SUFFIX, Context.MODE_PRIVATE),
                KEY_PHONE_BUNDLES);
        // A null id, nothing cached, or no entry for this phone all give an empty Bundle.
        Bundle bundle = bundles == null || userPhoneId == null ? null : bundles.get(userPhoneId);
        // The empty Bundle is new and is not stored, so writing to it leaves the cache unchanged.
        return bundle == null ? new Bundle() : bundle;
    }
}

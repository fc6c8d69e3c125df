package com.zallevan.client.cache;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to Bundle for the request classes: the same converter as the cache's.
 */
public final class JsonBundle {

    private JsonBundle() {
    }

    public static Bundle toBundle(JSONObject jsonObject) throws JSONException {
        // Whatever CacheUtils.toBundle throws reaches the caller unchanged.
        return CacheUtils.toBundle(jsonObject);
    }
}

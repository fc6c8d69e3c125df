package com.zallevan.client.request.cpc;

import com.sq.api.core.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * The base of the request classes: their log tag, the shared signing key, and the check of an
 * answer, whose envelope is {"code":0,"msg":"...","data":...}.
 */
public abstract class CpcReq {

    /** Log tag of the request classes; each sets its own when constructed. */
    public static String logTag = "CpcReq";

    /** The key requests are signed with: a placeholder, like the app key, set per product. */
    public static String signKey = "YOUR_SIGN_KEY";

    /**
     * Returns the envelope of an answer with HTTP status 200 and code 0; otherwise throws an
     * IllegalStateException that tells the status or the code and message.
     */
    public static JSONObject checkResponse(HttpResponse response) {
        // The status is checked first, so a body that came with a non-200 answer is never parsed
        // as an envelope.
        if (response.getCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("http status " + response.getCode());
        }
        JSONObject envelope;
        try {
            envelope = new JSONObject(response.getBodyByteString());
        } catch (JSONException e) {
            // The raw body goes into the message to show what came back.
            throw new IllegalStateException("not an envelope: " + response.getBodyByteString(), e);
        }
        // A missing or non-numeric "code" reads as -1 and fails, so only a code of 0 passes.
        if (envelope.optInt("code", -1) != 0) {
            throw new IllegalStateException("code " + envelope.opt("code") + ": " + envelope.optString("msg"));
        }
        return envelope;
    }
}

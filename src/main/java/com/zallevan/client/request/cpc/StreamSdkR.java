package com.zallevan.client.request.cpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.player.RetryHelper;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;
import com.sq.api.core.HttpResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request base of one api category. Every request hands its path and params to one core,
 * which posts the params as JSON through the category's api config: blocking, or in the
 * background with a listener.
 */
public abstract class StreamSdkR extends StreamSdkQ {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The host the paths are joined to. */
    protected final String StreamSdkQ_3;
    /** The common headers, handed to the api config by StreamSdkU. */
    protected final Map<String, String> StreamSdkW_3 = new HashMap<>();
    private final HttpConfig.CloudEnv env;
    private final String category;

    public StreamSdkR(String host, HttpConfig.CloudEnv env, String category) {
        this.StreamSdkQ_3 = host;
        this.env = env;
        this.category = category;
    }

    public abstract String StreamSdkS();

    public abstract String StreamSdkP();

    public abstract String StreamSdkW();

    public abstract String StreamSdkA();

    public abstract String StreamSdkI();

    public abstract String StreamSdkO();

    public abstract String StreamSdkY();

    public abstract String StreamSdkR();

    public abstract String StreamSdkT();

    public abstract String StreamSdkE();

    public abstract String StreamSdkU();

    public abstract String StreamSdkE(String sessionInfo);

    public abstract String StreamSdkH();

    public abstract String StreamSdkJ();

    public abstract String StreamSdkG();

    public abstract String StreamSdkF();

    public abstract String StreamSdkK();

    public abstract String StreamSdkL();

    /** Prepares the params: the phone id goes under "userDeviceId" too. */
    public void StreamSdkT(Bundle params) {
        if (Utils.StreamSdkQ(params, "userDeviceId")) {
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
    }

    /** Fills the common headers. */
    public void StreamSdkU(Bundle params) {
        StreamSdkW_3.put("CLOUD_ENV", String.valueOf(env));
    }

    /** Phone status: whether the phone is ready. */
    public boolean StreamSdkD(Bundle params) {
        JSONObject data = data(answer(category, StreamSdkL(), params));
        return data != null && data.optBoolean("ready");
    }

    /** Restarts the phone. */
    public boolean StreamSdkO(Bundle params) {
        return answer(category, StreamSdkI(), params) != null;
    }

    /** Applies for the cloud app; the answer's data as text, "" when it failed. */
    public String StreamSdkE(Bundle params) {
        return text(answer(category, StreamSdkF(), params));
    }

    /** Opens the stream; the ticket as text, "" when it failed. */
    public String StreamSdkQ(Bundle params) {
        return text(answer(category, StreamSdkK(), params));
    }

    /** Saves the record of an uploaded log. */
    public boolean StreamSdkW(Bundle params) {
        return answer(category, StreamSdkP(), params) != null;
    }

    /**
     * Applies for a phone, making the attempts from attemptNum on up to maxAttemptCount, until
     * one is answered; false when none was or RetryHelper stopped them.
     */
    public boolean StreamSdkR(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval) throws Exception {
        return null != RetryHelper.StreamSdkR().retry(() -> answer(category, StreamSdkH(), params),
                Math.max(1, maxAttemptCount - attemptNum), retryInterval);
    }

    /** Polls the apply result the same way until it is ready; its text, "" when it never was. */
    public String StreamSdkT(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval) {
        try {
            JSONObject ready = RetryHelper.StreamSdkR().retry(() -> {
                JSONObject data = data(answer(category, StreamSdkJ(), params));
                return data != null && data.optBoolean("ready") ? data : null;
            }, Math.max(1, maxAttemptCount - attemptNum), retryInterval);
            return ready == null ? "" : ready.toString();
        } catch (Exception e) {
            Log.info(StreamSdkE_3, "apply result failed: " + e);
            return "";
        }
    }

    /**
     * Any path, through the api config of the category model (this class's when empty); the
     * answer's data as text, "" when it failed.
     */
    public String StreamSdkW(String path, String model, Bundle params) {
        return text(answer(TextUtils.isEmpty(model) ? category : model, path, params));
    }

    public String StreamSdkW(CloudShareApiType type, Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(type.path, params, listener);
    }

    /** The blocking core: posts the params to path and returns the answer unchecked. */
    public HttpResponse StreamSdkQ(String path, Bundle params) {
        return send(category, path, params);
    }

    /** The listener core: the same request in the background; returns "" at once. */
    public String StreamSdkQ(String path, Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        Bundle copy = new Bundle(params);
        EXECUTOR.execute(() -> {
            HttpResponse response;
            try {
                response = send(category, path, copy);
                StreamSdkQ.StreamSdkQ(response);
            } catch (RuntimeException e) {
                Log.info(StreamSdkE_3, path + " failed: " + e.getMessage());
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess(response);
            }
        });
        return "";
    }

    public String a(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkG(), params, listener);
    }

    public String b(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkE(), params, listener);
    }

    /** The device mapping of the params' cloud type ("cloudgame" or another). */
    public String c(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkE(params.getString("cloud_type")), params, listener);
    }

    public String d(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkW(), params, listener);
    }

    public String f(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkH(), params, listener);
    }

    public String g(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkY(), params, listener);
    }

    public String h(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkA(), params, listener);
    }

    public String i(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkJ(), params, listener);
    }

    public String j(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkO(), params, listener);
    }

    public String k(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkS(), params, listener);
    }

    public String m(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkU(), params, listener);
    }

    public String n(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkR(), params, listener);
    }

    public String StreamSdkM(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        return StreamSdkQ(StreamSdkT(), params, listener);
    }

    private HttpResponse send(String configName, String path, Bundle params) {
        com.sq.api.StreamSdkQ config = com.sq.api.StreamSdkW.StreamSdkQ().StreamSdkQ(configName);
        if (config == null) {
            throw new IllegalStateException("no api config for " + configName);
        }
        Map<String, Object> body = new HashMap<>();
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                body.put(key, params.get(key));
            }
        }
        try {
            return config.request(path, new JSONObject(body).toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The checked envelope of the request's answer, or null when it failed. */
    private JSONObject answer(String configName, String path, Bundle params) {
        try {
            return StreamSdkQ.StreamSdkQ(send(configName, path, params));
        } catch (RuntimeException e) {
            Log.info(StreamSdkE_3, path + " failed: " + e.getMessage());
            return null;
        }
    }

    private static JSONObject data(JSONObject envelope) {
        return envelope == null ? null : envelope.optJSONObject("data");
    }

    private static String text(JSONObject envelope) {
        Object data = envelope == null ? null : envelope.opt("data");
        return data == null ? "" : data.toString();
    }
}

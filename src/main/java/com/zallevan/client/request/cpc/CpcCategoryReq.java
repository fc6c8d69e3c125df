package com.zallevan.client.request.cpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.player.RetryHelper;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;
import com.sq.api.core.HttpResponse;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.callbak.ReqListener;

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
public abstract class CpcCategoryReq extends CpcReq {

    /**
     * Threads are created as needed with no upper bound, so background requests start at once
     * instead of queueing.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** The host the paths are joined to. */
    protected final String host;
    /** The common headers, handed to the api config by setCommonHeaderParams. */
    protected final Map<String, String> commonHeaders = new HashMap<>();
    private final HttpConfig.CloudEnv env;
    private final String category;

    public CpcCategoryReq(String host, HttpConfig.CloudEnv env, String category) {
        this.host = host;
        this.env = env;
        this.category = category;
    }

    public abstract String getLogUploadUrlPath();

    public abstract String getSaveLogRecordPath();

    public abstract String getBlackWhiteListPath();

    public abstract String getScreenshotPath();

    public abstract String getRestartPath();

    public abstract String getRootPath();

    public abstract String getMachineModePath();

    public abstract String getPhoneModePath();

    public abstract String getTabletModePath();

    public abstract String getMaintenanceCheckPath();

    public abstract String getTokenRenewalPath();

    public abstract String getDeviceMappingPath(String cloudType);

    public abstract String getApplyPhonePath();

    public abstract String getApplyPhoneResultPath();

    public abstract String getApplyCloudAppResultPath();

    public abstract String getApplyCloudAppPath();

    public abstract String getOpenStreamingPath();

    public abstract String getCheckReadyPath();

    /** Prepares the params: the phone id goes under "userDeviceId" too. */
    public void prepareParams(Bundle params) {
        if (Utils.isEmpty(params, "userDeviceId")) {
            // A null userPhoneId is stored as null; send then leaves it out of the body.
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
    }

    /** Fills the common headers. */
    public void setCommonHeaderParams(Bundle params) {
        commonHeaders.put("CLOUD_ENV", String.valueOf(env));
    }

    /** Phone status: whether the phone is ready. */
    public boolean checkPhoneStatus(Bundle params) {
        JSONObject data = data(answer(category, getCheckReadyPath(), params));
        // A missing data object and a missing ready flag both count as not ready.
        return data != null && data.optBoolean("ready");
    }

    /** Restarts the phone. */
    public boolean restart(Bundle params) {
        // True when checkResponse accepted the answer; its data is not read.
        return answer(category, getRestartPath(), params) != null;
    }

    /** Applies for the cloud app; the answer's data as text, "" when it failed. */
    public String requestApplyCloudApp(Bundle params) {
        return text(answer(category, getApplyCloudAppPath(), params));
    }

    /** Opens the stream; the ticket as text, "" when it failed. */
    public String requestOpenStreaming(Bundle params) {
        return text(answer(category, getOpenStreamingPath(), params));
    }

    /** Saves the record of an uploaded log. */
    public boolean saveLogRecord(Bundle params) {
        return answer(category, getSaveLogRecordPath(), params) != null;
    }

    /**
     * Applies for a phone, making the attempts from attemptNum on up to maxAttemptCount, until
     * one is answered; false when none was or RetryHelper stopped them.
     */
    public boolean requestApplyPhone(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval) throws Exception {
        // For example, attemptNum 2 and maxAttemptCount 5 give 3 attempts, and attemptNum at or
        // above the maximum still gives one. answer returns null on every failure, so each failure
        // leads to another attempt.
        return null != RetryHelper.getInstance().retry(() -> answer(category, getApplyPhonePath(), params),
                Math.max(1, maxAttemptCount - attemptNum), retryInterval);
    }

    /** Polls the apply result the same way until it is ready; its text, "" when it never was. */
    public String requestApplyPhoneResult(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval) {
        try {
            JSONObject ready = RetryHelper.getInstance().retry(() -> {
                JSONObject data = data(answer(category, getApplyPhoneResultPath(), params));
                // An answer that is not ready returns null so RetryHelper tries again.
                return data != null && data.optBoolean("ready") ? data : null;
            }, Math.max(1, maxAttemptCount - attemptNum), retryInterval);
            return ready == null ? "" : ready.toString();
        } catch (Exception e) {
            Log.info(logTag, "apply result failed: " + e);
            return "";
        }
    }

    /**
     * Any path, through the api config of the category model (this class's when empty); the
     * answer's data as text, "" when it failed.
     */
    public String requestPath(String path, String model, Bundle params) {
        // model names the api config registered in ApiManager, not a path part.
        return text(answer(TextUtils.isEmpty(model) ? category : model, path, params));
    }

    public String postShareApi(CloudShareApiType type, Bundle params, ReqListener listener) {
        return post(type.path, params, listener);
    }

    /** The blocking core: posts the params to path and returns the answer unchecked. */
    public HttpResponse post(String path, Bundle params) {
        return send(category, path, params);
    }

    /** The listener core: the same request in the background; returns "" at once. */
    public String post(String path, Bundle params, ReqListener listener) {
        // A shallow copy, so later changes to the caller's bundle do not reach the background
        // send.
        Bundle copy = new Bundle(params);
        EXECUTOR.execute(() -> {
            HttpResponse response;
            try {
                response = send(category, path, copy);
                // Only an exception from checkResponse marks failure here; its return value is
                // unused.
                CpcReq.checkResponse(response);
            } catch (RuntimeException e) {
                Log.info(logTag, path + " failed: " + e.getMessage());
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
                return;
            }
            // Both listener methods run on an executor thread, not the caller's.
            if (listener != null) {
                listener.onSuccess(response);
            }
        });
        // Returns before the request is sent; the result comes only through the listener.
        return "";
    }

    public String postApplyCloudAppResult(Bundle params, ReqListener listener) {
        return post(getApplyCloudAppResultPath(), params, listener);
    }

    public String postCheckMaintenance(Bundle params, ReqListener listener) {
        return post(getMaintenanceCheckPath(), params, listener);
    }

    /** The device mapping of the params' cloud type ("cloudgame" or another). */
    public String postDeviceMapping(Bundle params, ReqListener listener) {
        return post(getDeviceMappingPath(params.getString("cloud_type")), params, listener);
    }

    public String postBlackWhiteList(Bundle params, ReqListener listener) {
        return post(getBlackWhiteListPath(), params, listener);
    }

    public String postApplyPhone(Bundle params, ReqListener listener) {
        return post(getApplyPhonePath(), params, listener);
    }

    public String postMachineMode(Bundle params, ReqListener listener) {
        return post(getMachineModePath(), params, listener);
    }

    public String postScreenshot(Bundle params, ReqListener listener) {
        return post(getScreenshotPath(), params, listener);
    }

    public String postApplyPhoneResult(Bundle params, ReqListener listener) {
        return post(getApplyPhoneResultPath(), params, listener);
    }

    public String postRoot(Bundle params, ReqListener listener) {
        return post(getRootPath(), params, listener);
    }

    public String postLogUploadUrl(Bundle params, ReqListener listener) {
        return post(getLogUploadUrlPath(), params, listener);
    }

    public String postRenewToken(Bundle params, ReqListener listener) {
        return post(getTokenRenewalPath(), params, listener);
    }

    public String postPhoneMode(Bundle params, ReqListener listener) {
        return post(getPhoneModePath(), params, listener);
    }

    public String postTabletMode(Bundle params, ReqListener listener) {
        return post(getTabletModePath(), params, listener);
    }

    private HttpResponse send(String configName, String path, Bundle params) {
        ApiConfig config = ApiManager.getInstance().getConfig(configName);
        if (config == null) {
            // Thrown rather than returned; answer and the listener core turn it into a logged
            // failure.
            throw new IllegalStateException("no api config for " + configName);
        }
        Map<String, Object> body = new HashMap<>();
        for (String key : params.keySet()) {
            // Null values are left out, so the key is absent from the JSON instead of null.
            if (params.get(key) != null) {
                body.put(key, params.get(key));
            }
        }
        try {
            return config.request(path, new JSONObject(body).toString());
        } catch (IOException e) {
            // Unchecked, so callers that catch RuntimeException also see I/O failures.
            throw new UncheckedIOException(e);
        }
    }

    /** The checked envelope of the request's answer, or null when it failed. */
    private JSONObject answer(String configName, String path, Bundle params) {
        try {
            return CpcReq.checkResponse(send(configName, path, params));
        } catch (RuntimeException e) {
            Log.info(logTag, path + " failed: " + e.getMessage());
            // No config, an I/O error and a rejected answer all give null.
            return null;
        }
    }

    private static JSONObject data(JSONObject envelope) {
        return envelope == null ? null : envelope.optJSONObject("data");
    }

    private static String text(JSONObject envelope) {
        Object data = envelope == null ? null : envelope.opt("data");
        // data may be an object, an array or a plain value, and its toString is returned. An
        // explicit JSON null gives "null", not "".
        return data == null ? "" : data.toString();
    }
}

package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;

import com.zallevan.client.api.CloudShareApiType;
import com.sq.api.core.callbak.ReqListener;

/**
 * The client api: its request paths and the requests that control the cloud phone.
 */
public interface ClientApi {

    /** Log upload URL path. */
    String getLogUploadUrlPath();

    /** Log record path. */
    String getSaveLogRecordPath();

    /** Black/white list path. */
    String getBlackWhiteListPath();

    /** Screenshot path. */
    String getScreenshotPath();

    /** Restart path. */
    String getRestartPath();

    /** Root path. */
    String getRootPath();

    /** Machine mode path. */
    String getMachineModePath();

    /** Phone mode path. */
    String getPhoneModePath();

    /** Tablet mode path. */
    String getTabletModePath();

    /** Maintenance check path. */
    String getMaintenanceCheckPath();

    /** SoC profile path. */
    String getSocProfilePath();

    /** Token renewal path. */
    String getTokenRenewalPath();

    /** The category that keys the api config. */
    String getCategory();

    /** Cloud app apply path. */
    String getApplyCloudAppPath();

    /** Phone apply path. */
    String getApplyPhonePath();

    /** Phone apply result path. */
    String getApplyPhoneResultPath();

    /** Cloud app apply result path. */
    String getApplyCloudAppResultPath();

    /** Streaming path. */
    String getOpenStreamingPath();

    /** Ready check path. */
    String getCheckReadyPath();

    /** Device mapping path of the session. */
    String getDeviceMappingPath(String cloudType);

    /** Path of the strings file of a model and version. */
    String getI18nPath(String model, String version);

    /**
     * ClientApiReq hands this straight to its base with the same path, model and params.
     */
    String requestPath(String path, String model, Bundle params);

    /** Builds and registers the api config. */
    void initApiConfig(boolean initSDK);

    /** Sets the common headers and hands the credentials to the api config. */
    void setCommonHeaderParams(Bundle params);

    /** Checks the phone status. */
    boolean checkPhoneStatus(Bundle params);

    /**
     * The restart runs without a listener and reports its outcome as a boolean.
     */
    boolean requestRestart(Bundle params);

    boolean saveLogRecord(Bundle params);

    /** Applies for the cloud app. */
    String requestApplyCloudApp(Bundle params);

    /**
     * ClientApiReq fills "userDeviceId" from "userPhoneId" before this request.
     */
    String requestOpenStreaming(Bundle params);

    /** Applies for a phone. */
    boolean requestApplyPhone(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval);

    /**
     * Takes the same retry arguments as the boolean apply above.
     */
    String requestApplyPhoneResult(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval);

    /**
     * In the listener variants, the listener receives the answer. ClientApiReq.requestPhoneInfo
     * returns "" when given a listener and the checked body text when the listener is null.
     */
    String requestUploadLogTempUrl(Bundle params, ReqListener listener);

    String requestScreenshot(Bundle params, ReqListener listener);

    /** Device info. */
    String requestPhoneInfo(Bundle params, ReqListener listener);

    String requestApplyCloudAppResult(Bundle params, ReqListener listener);

    String requestRenewToken(Bundle params, ReqListener listener);

    /**
     * This overload posts through the listener. The one above takes attempt counts and a retry
     * interval.
     */
    String requestApplyPhone(Bundle params, ReqListener listener);

    String requestTabletMode(Bundle params, ReqListener listener);

    String requestCheckMaintenance(Bundle params, ReqListener listener);

    String requestPhoneMode(Bundle params, ReqListener listener);

    String requestDeviceMapping(Bundle params, ReqListener listener);

    String requestBlackWhiteList(Bundle params, ReqListener listener);

    String requestMachineMode(Bundle params, ReqListener listener);

    String requestApplyPhoneResult(Bundle params, ReqListener listener);

    String requestRoot(Bundle params, ReqListener listener);

    /**
     * The type selects which shared api is posted.
     */
    String requestShareApi(CloudShareApiType type, Bundle params, ReqListener listener);
}

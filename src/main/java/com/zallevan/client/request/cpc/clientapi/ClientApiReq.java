/*
 * Provides the client-API version of the cloud phone requests. Each get...Path method returns an
 * endpoint under /clientapi, and the request... methods prepare a Bundle and pass it to the
 * CpcCategoryReq base methods. Most request methods first call setCommonHeaderParams, which fills
 * commonHeaders and registers the "clientapi" ApiConfig on first use. It then copies the tokens
 * and keys from the params into that shared config. Several paths pick a game or phone variant
 * from LaunchState's game mode, which is read again on every call. Some methods also fill
 * userDeviceId from userPhoneId, or reject device ids that are empty or the literal "null".
 */
package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.request.cpc.CpcCategoryReq;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;
import com.sq.api.core.HttpResponse;
import com.sq.api.sign.Signer;
import com.xqhy.cloudphone.R;
import com.cylara.utils.AppProcess;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.callbak.ReqListener;
import com.zallevan.client.cache.JsonBundle;
import com.zallevan.client.launch.LaunchState;
import com.zallevan.client.request.cpc.CpcReq;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Client API requests that control the cloud phone.
 */
public class ClientApiReq extends CpcCategoryReq implements ClientApi {

    public ClientApiReq(String host, HttpConfig.CloudEnv env, String category) {
        super(host, env, category);
        // logTag is reached through the CpcReq class, so it is static, and building this object
        // changes the tag that every CpcReq logs under.
        CpcReq.logTag = "ClientApiReq";
    }

    @Override
    public String requestUploadLogTempUrl(Bundle params, ReqListener listener) {
        setCommonHeaderParams(params);
        return super.postLogUploadUrl(params, listener);
    }

    @Override
    public String getLogUploadUrlPath() {
        return "/clientapi/client/OBS/getLogUploadUrl";
    }

    @Override
    public String getSaveLogRecordPath() {
        return "/clientapi/client/OBS/saveLogRecord";
    }

    // Black/white list query
    @Override
    public String getBlackWhiteListPath() {
        return "/clientapi/member/group/blackAndWhitelist/api/list";
    }

    @Override
    public boolean checkPhoneStatus(Bundle params) {
        // The phone id is read from "userPhoneId" first and from "userDeviceId" only when that is
        // empty. Unlike deviceId, the fallback read has no default, so it may yield null, which
        // TextUtils.isEmpty treats as empty.
        String deviceId = params.getString("deviceId", "");
        String userDeviceId = params.getString("userPhoneId", "");
        if (TextUtils.isEmpty(userDeviceId)) {
            userDeviceId = params.getString("userDeviceId");
        }

        Log.info(CpcReq.logTag, "AndyFlow checkPhoneStatus deviceId = " + deviceId + ", userPhoneId = " + userDeviceId);
        // The literal string "null" counts as missing. For example, deviceId "abc" with
        // userPhoneId "null" fails here, stores 5021208 under "checkPhoneStatus" in params, and
        // returns false without running the base check.
        if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || "null".equals(userDeviceId) || TextUtils.isEmpty(userDeviceId)) {
            params.putInt("checkPhoneStatus", 5021208);
            return false;
        }
        return super.checkPhoneStatus(params);
    }

    @Override
    public String getScreenshotPath() {
        return "/clientapi/cp/v1/user/device/frequency/screenshot";
    }

    @Override
    public String requestScreenshot(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return super.postScreenshot(params, reqListener);
    }

    @Override
    public String getRestartPath() {
        return "/clientapi/cp/v1/user/device/restart";
    }

    @Override
    public boolean requestRestart(Bundle params) {
        // prepareParams prepares the params before the base request runs. Unlike most request methods
        // here, it does not refresh the common headers first.
        prepareParams(params);
        return super.restart(params);
    }

    @Override
    public String getRootPath() {
        return "/clientapi/cp/v1/user/device/cloudPhone/root";
    }

    @Override
    public String getMachineModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/getMachineMode";
    }

    @Override
    public String getPhoneModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/phone";
    }

    @Override
    public String getTabletModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/tablet";
    }

    @Override
    public String getMaintenanceCheckPath() {
        return "/clientapi/cp/v1/user/device/checkIsMaintenance";
    }

    @Override
    public String getSocProfilePath() {
        return "/clientapi/v1/socProfile/getProfile";
    }

    @Override
    public String getTokenRenewalPath() {
        return "/clientapi/cp/v1/auth/renewal/client/token";
    }

    /**
     * This category name keys the api config registry, both when building the config and when
     * looking it up in setCommonHeaderParams.
     */
    @Override
    public String getCategory() {
        return "clientapi";
    }

    @Override
    public String getDeviceMappingPath(String cloudType) {
        // The "cloudgame" cloud type uses the cloud game mapping endpoint. Any other value, null
        // included, gets the phone mapping endpoint.
        return "cloudgame".equals(cloudType) ? "/clientapi/cp/v1/user/phone/cloud/game/get/device/mapping" :
                        "/clientapi/cp/v1/user/phone/get/device/mapping";
    }

    @Override
    public String getApplyCloudAppPath() {
        // The mode is read on every call, so switching LaunchState's game mode changes the
        // endpoint for the next apply request without rebuilding this object.
        return LaunchState.getInstance().isGameMode() ?
                "/clientapi/cp/v1/user/phone/game/apply" : "/clientapi/cp/v1/user/phone/app/apply";
    }

    @Override
    public String getApplyPhonePath() {
        return LaunchState.getInstance().isGameMode() ? "/clientapi/cp/v1/user/phone/cloud/game/apply/instance" :
                "/clientapi/cp/v1/user/phone/apply/instance";
    }

    @Override
    public String getApplyPhoneResultPath() {
        return LaunchState.getInstance().isGameMode() ? "/clientapi/cp/v1/user/phone/cloud/game/apply/result" :
                "/clientapi/cp/v1/user/phone/apply/result";
    }

    @Override
    public String getApplyCloudAppResultPath() {
        return LaunchState.getInstance().isGameMode() ? "/clientapi/cp/v1/user/phone/game/apply/result" :
                "/clientapi/cp/v1/user/phone/app/apply/result";
    }

    /**
     * Applies for the cloud app and merges the response, including its OSS task info, into the params.
     */
    @Override
    @SneakyThrows
    public String requestApplyCloudApp(Bundle params) {
        // The response is merged back into params later, so the copied userDeviceId also stays
        // visible to the caller after this method returns.
        boolean isNeedPut = Utils.isEmpty(params, "userDeviceId");
        if (isNeedPut) {
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
        // Only userDeviceId and the package name are sent; "pkgName" in the caller's params
        // becomes "pkg" on the wire. Every other key in params is left out of the request.
        Bundle reqParams = new Bundle();
        reqParams.putString("userDeviceId", params.getString("userDeviceId"));
        reqParams.putString("pkg", params.getString("pkgName"));

        String result = super.requestApplyCloudApp(reqParams);
        Log.info(CpcReq.logTag, "End of requestApplyCloudApp result " + result);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            Bundle data = JsonBundle.toBundle(jsonObject);
            // putAll overwrites any caller key of the same name with the server's value, so fields
            // from the response win over fields that were passed in.
            params.putAll(data);

            if (!Utils.isEmpty(params, "config")) {
                try {
                    String configString = params.getString("config");
                    JSONObject configObj = new JSONObject(configString);
                    // getJSONObject throws when the response has no appOssTaskInfo. The inner
                    // catch then only prints the trace and leaves the merged config string as it
                    // was.
                    JSONObject ossTaskObj = jsonObject.getJSONObject("appOssTaskInfo");
                    if (null != ossTaskObj) {
                        configObj.put("appOssTaskInfo", ossTaskObj);
                        params.putString("config", configObj.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            throw new AcsPlayerException(5021202,
                    Utils.formatErrorMsg(String.valueOf(5021202), AppProcess.getContext().getString(R.string.streamsdk_ui_dialog_start_game_failed)));
        }

        return result;

    }

    @Override
    public String getOpenStreamingPath() {
        return LaunchState.getInstance().isGameMode() ?
                "/clientapi/cp/v1/user/phone/cloud/game/open/streaming" : "/clientapi/cp/v1/user/phone/open/streaming";
    }

    @Override
    public synchronized void initApiConfig(boolean initSDK) {

        // The config is keyed by getCategory(), the same key setCommonHeaderParams looks it up by.
        // Requests are signed against host + "/sc/cp/" with a Signer built from CpcReq.signKey,
        // and the timeouts are taken from HttpConfig when the config is built.
        ApiConfig.Builder builder = new ApiConfig.Builder(getCategory()).host(host)
                .signBasePath(host + "/sc/cp/").connectTimeout(HttpConfig.getConnectTimeout()).appKey("YOUR_APP_KEY")
                .readTimeout(HttpConfig.getReadTimeout()).signer(new Signer(CpcReq.signKey));

        // Registering the config here is what makes a later getConfig(getCategory()) in
        // setCommonHeaderParams return non-null.
        ApiManager.getInstance().addConfig(builder.build());
    }

    @Override
    public String getI18nPath(String model, String version) {
        // For example, model "phone" and version "3" give
        // "/clientapi/lang/phone/android_i18n_3.json".
        return String.format("/clientapi/lang/%s/android_i18n_%s.json", model, version);
    }

    @Override
    public String getCheckReadyPath() {
        return LaunchState.getInstance().isGameMode() ?
                "/clientapi/cp/v1/user/phone/cloud/game/check/ready" : "/clientapi/cp/v1/user/phone/check/ready";
    }

    @Override
    public String requestPath(String path, String model, Bundle params) {
        return super.requestPath(path, model, params);
    }

    @Override
    public synchronized void setCommonHeaderParams(Bundle params) {
        Log.info(CpcReq.logTag, "setCommonHeaderParams begin ");
        prepareParams(params);
        super.setCommonHeaderParams(params);

        // CLIENT_TOKEN is put even when accessToken is absent, in which case it holds null. The
        // setAccessToken call below is made only for a non-empty value.
        commonHeaders.put("CLIENT_TOKEN", params.getString("accessToken"));

        ApiConfig apiConfig = ApiManager.getInstance()
                .getConfig(getCategory());
        // When no config is registered for the "clientapi" category, it is registered here and
        // read back, so the tokens and keys below apply to this call too.
        if (null == apiConfig) {
            Log.info(CpcReq.logTag, "apiConfig is null");
            initApiConfig(HttpConfig.isInitSdk());
            apiConfig = ApiManager.getInstance().getConfig(getCategory());
        }
        if (null != apiConfig) {
            // The config keeps the commonHeaders map itself, so later changes to that map are seen
            // through this config.
            apiConfig.setHeaders(commonHeaders);

            // Each setter runs only for a non-empty value, so a token or key left out of params
            // keeps the value from an earlier call.
            if(!Utils.isEmpty(params,"userToken")) {
                apiConfig.setUserToken(params.getString("userToken"));
            }

            if(!Utils.isEmpty(params,"userId")) {
                apiConfig.setUserId(params.getString("userId"));
            }

            if(!Utils.isEmpty(params,"accessToken")) {
                apiConfig.setAccessToken(params.getString("accessToken"));
            }

            if(!Utils.isEmpty(params,"secretKey")) {
                apiConfig.setSecretKey(params.getString("secretKey"));
            }
        }

    }

    @Override
    public String requestShareApi(CloudShareApiType cloudShareApiType, Bundle params,
            ReqListener reqListener) {

        setCommonHeaderParams(params);
        return postShareApi(cloudShareApiType, params, reqListener);
    }

    @Override
    public String requestOpenStreaming(Bundle params) {
        // The fallback is applied before setCommonHeaderParams, so prepareParams and the base
        // request both see the filled userDeviceId.
        boolean isNeedPut = Utils.isEmpty(params, "userDeviceId");
        if (isNeedPut) {
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
        setCommonHeaderParams(params);
        return super.requestOpenStreaming(params);
    }

    @Override
    public boolean saveLogRecord(Bundle params) {
        setCommonHeaderParams(params);
        return super.saveLogRecord(params);
    }

    @Override
    public String requestPhoneInfo(Bundle params, ReqListener listener) {
        setCommonHeaderParams(params);
        String path;
        // The game mode is checked after the headers are set, and it picks between the cloud game
        // info endpoint and the phone info endpoint.
        if (LaunchState.getInstance().isGameMode()) {
            path = "/clientapi/cp/v1/user/phone/cloud/game/info";
        } else {
            path = "/clientapi/cp/v1/user/phone/info";
        }

        Bundle reqParams = new Bundle();
        reqParams.putString("userDeviceId", params.getString("userDeviceId"));
        // With a listener, the post is asynchronous and the method returns "" at once. Without
        // one, the call blocks, checkResponse vets the response, and the raw body string is
        // returned.
        if (null != listener) {
            post(path, reqParams, listener);
            return "";
        }
        HttpResponse response =
                post(path, reqParams);
        CpcReq.checkResponse(response);
        return response.getBodyByteString();

    }

    @Override
    @SneakyThrows
    public boolean requestApplyPhone(Bundle params, int attemptNum, int maxAttemptCount,
            long retryInterval) {
        String userPhoneId = params.getString("userPhoneId");
        Log.info(CpcReq.logTag, "requestApplyPhone userPhoneId = " + userPhoneId);
        // An empty or literal "null" userPhoneId stops the apply with 5021102 before the base
        // method, which takes the attempt count, maximum and retry interval, runs. This overload
        // does not refresh the common headers itself.
        if ("null".equals(userPhoneId) || TextUtils.isEmpty(userPhoneId)) {
            throw new AcsPlayerException(5021102,
                    AppProcess.getContext().getString(R.string.streamsdk_dialog_api_msg_err_userphoneid_not_exist));
        }

        return super.requestApplyPhone(params, attemptNum, maxAttemptCount, retryInterval);
    }

    @Override
    public String requestApplyCloudAppResult(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return super.postApplyCloudAppResult(params, reqListener);
    }

    @Override
    public String requestApplyPhoneResult(Bundle params, int attemptNum, int maxAttemptCount,
            long retryInterval) {
        // Unlike the listener overload below, this retrying variant does not call
        // setCommonHeaderParams first.
        return super.requestApplyPhoneResult(params, attemptNum, maxAttemptCount, retryInterval);
    }

    @Override
    public String requestRenewToken(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return postRenewToken(params, reqListener);
    }

    @Override
    public String requestApplyPhone(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return super.postApplyPhone(params, reqListener);
    }

    @Override
    public String requestTabletMode(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return super.postTabletMode(params, reqListener);
    }

    @Override
    public String requestCheckMaintenance(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return super.postCheckMaintenance(params, reqListener);
    }

    @Override
    public String requestPhoneMode(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        return postPhoneMode(params, reqListener);
    }

    @Override
    public String requestDeviceMapping(Bundle params, ReqListener reqListener) {
        setCommonHeaderParams(params);
        // The default cloud type is filled in only after the headers are set, and a cloud_type the
        // caller already gave is kept.
        if (Utils.isEmpty(params, "cloud_type")) {
            params.putString("cloud_type", CloudAppClient.sCloudType);
        }
        return super.postDeviceMapping(params, reqListener);
    }

    @Override
    public String requestBlackWhiteList(Bundle params, ReqListener reqListener){
        setCommonHeaderParams(params);
        return super.postBlackWhiteList(params, reqListener);
    }

    @Override
    public String requestMachineMode(Bundle params, ReqListener reqListener){
        // Unlike the other listener-based requests here, this one does not call
        // setCommonHeaderParams before posting.
        return super.postMachineMode(params, reqListener);
    }

    @Override
    public String requestApplyPhoneResult(Bundle params, ReqListener reqListener){
        setCommonHeaderParams(params);
        return super.postApplyPhoneResult(params, reqListener);
    }

    @Override
    public String requestRoot(Bundle params, ReqListener reqListener){
        setCommonHeaderParams(params);
        return super.postRoot(params, reqListener);
    }
}

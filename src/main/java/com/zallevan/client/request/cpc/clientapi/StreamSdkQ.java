package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.request.cpc.StreamSdkR;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.Log;
import com.sq.api.core.HttpResponse;
import com.sq.api.sign.StreamSdkT;
import com.xqhy.cloudphone.R;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Client API requests that control the cloud phone.
 */
public class StreamSdkQ extends StreamSdkR implements StreamSdkW {

    public StreamSdkQ(String host, HttpConfig.CloudEnv env, String category) {
        super(host, env, category);
        // Each construction resets the shared static log tag used by all request logging in this
        // package.
        com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3 = "ClientApiReq";
    }

    @Override
    public String requestUploadLogTempUrl(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        // Common headers are refreshed before the upload URL request, so it carries the current
        // access token.
        StreamSdkU(params);
        return super.k(params, listener);
    }

    @Override
    public String StreamSdkS() {
        return "/clientapi/client/OBS/getLogUploadUrl";
    }

    @Override
    public String StreamSdkP() {
        return "/clientapi/client/OBS/saveLogRecord";
    }

    // Black/white list query
    @Override
    public String StreamSdkW() {
        return "/clientapi/member/group/blackAndWhitelist/api/list";
    }

    @Override
    public boolean StreamSdkD(Bundle params) {
        // The device id defaults to "" so it can be tested with isEmpty. The user id prefers
        // "userPhoneId" and falls back to "userDeviceId" only when the first is empty.
        String deviceId = params.getString("deviceId", "");
        String userDeviceId = params.getString("userPhoneId", "");
        if (TextUtils.isEmpty(userDeviceId)) {
            userDeviceId = params.getString("userDeviceId");
        }

        Log.info(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3, "AndyFlow checkPhoneStatus deviceId = " + deviceId + ", userPhoneId = " + userDeviceId);
        // The literal string "null" counts as missing for both ids, so a value that was
        // stringified from null is rejected the same as an empty one. On rejection, error code
        // 5021208 is stored under "checkPhoneStatus" in the caller's bundle, and the base status
        // check is never reached.
        if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || "null".equals(userDeviceId) || TextUtils.isEmpty(userDeviceId)) {
            params.putInt("checkPhoneStatus", 5021208);
            return false;
        }
        return super.StreamSdkD(params);
    }

    @Override
    public String StreamSdkA() {
        return "/clientapi/cp/v1/user/device/frequency/screenshot";
    }

    @Override
    public String StreamSdkA(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        // Headers are refreshed first so the screenshot request is signed with the caller's
        // credentials.
        StreamSdkU(params);
        return super.h(params, reqListener);
    }

    @Override
    public String StreamSdkI() {
        return "/clientapi/cp/v1/user/device/restart";
    }

    @Override
    public boolean StreamSdkR(Bundle params) {
        // StreamSdkT prepares the params before the base request runs. Unlike most request methods
        // here, it does not refresh the common headers first.
        StreamSdkT(params);
        return super.StreamSdkO(params);
    }

    @Override
    public String StreamSdkO() {
        return "/clientapi/cp/v1/user/device/cloudPhone/root";
    }

    @Override
    public String StreamSdkY() {
        return "/clientapi/cp/v1/switch/phone/mode/getMachineMode";
    }

    @Override
    public String StreamSdkR() {
        return "/clientapi/cp/v1/switch/phone/mode/phone";
    }

    @Override
    public String StreamSdkT() {
        return "/clientapi/cp/v1/switch/phone/mode/tablet";
    }

    @Override
    public String StreamSdkE() {
        return "/clientapi/cp/v1/user/device/checkIsMaintenance";
    }

    @Override
    public String StreamSdkD() {
        return "/clientapi/v1/socProfile/getProfile";
    }

    @Override
    public String StreamSdkU() {
        return "/clientapi/cp/v1/auth/renewal/client/token";
    }

    /**
     * This category name keys the api config registry, both when building the config and when
     * looking it up in StreamSdkU.
     */
    @Override
    public String StreamSdkQ() {
        return "clientapi";
    }

    @Override
    public String StreamSdkE(String sessionInfo) {
        // The "cloudgame" session uses the cloud game mapping endpoint. Any other value, null
        // included, gets the phone mapping endpoint.
        return "cloudgame".equals(sessionInfo) ? "/clientapi/cp/v1/user/phone/cloud/game/get/device/mapping" :
                        "/clientapi/cp/v1/user/phone/get/device/mapping";
    }

    @Override
    public String StreamSdkF() {
        // As with the other apply, result, ready and streaming paths, the game or app variant is
        // picked per call from the launch mode flag.
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ?
                "/clientapi/cp/v1/user/phone/game/apply" : "/clientapi/cp/v1/user/phone/app/apply";
    }

    @Override
    public String StreamSdkH() {
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ? "/clientapi/cp/v1/user/phone/cloud/game/apply/instance" :
                "/clientapi/cp/v1/user/phone/apply/instance";
    }

    @Override
    public String StreamSdkJ() {
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ? "/clientapi/cp/v1/user/phone/cloud/game/apply/result" :
                "/clientapi/cp/v1/user/phone/apply/result";
    }

    @Override
    public String StreamSdkG() {
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ? "/clientapi/cp/v1/user/phone/game/apply/result" :
                "/clientapi/cp/v1/user/phone/app/apply/result";
    }

    /**
     * Applies for the cloud app and merges the response, including its OSS task info, into the params.
     */
    @Override
    @SneakyThrows
    public String StreamSdkE(Bundle params) {
        // When "userDeviceId" is reported empty, it is filled from "userPhoneId". The request
        // below therefore always reads one key, whichever name the caller used.
        boolean isNeedPut = Utils.StreamSdkQ(params, "userDeviceId");
        if (isNeedPut) {
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
        // Only the device id and package go to the server, and "pkgName" is sent under the name
        // "pkg". Every other caller key stays local.
        Bundle reqParams = new Bundle();
        reqParams.putString("userDeviceId", params.getString("userDeviceId"));
        reqParams.putString("pkg", params.getString("pkgName"));

        String result = super.StreamSdkE(reqParams);
        Log.info(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3, "End of requestApplyCloudApp result " + result);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            Bundle data = com.zallevan.client.cache.StreamSdkQ.StreamSdkQ(jsonObject);
            // putAll overwrites any caller keys that the response also carries, so the response
            // values win.
            params.putAll(data);

            // The OSS task info is copied into the config JSON only when a config string came
            // back. Any failure in this inner block is swallowed, which leaves "config" as the
            // response delivered it.
            if (!Utils.StreamSdkQ(params, "config")) {
                try {
                    String configString = params.getString("config");
                    JSONObject configObj = new JSONObject(configString);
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
                    Utils.StreamSdkQ(String.valueOf(5021202), com.cylara.utils.AppProcess.getContext().getString(R.string.streamsdk_ui_dialog_start_game_failed)));
        }

        // The raw response text is returned unchanged. The merged data reaches the caller only
        // through params.
        return result;

    }

    @Override
    public String StreamSdkK() {
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ?
                "/clientapi/cp/v1/user/phone/cloud/game/open/streaming" : "/clientapi/cp/v1/user/phone/open/streaming";
    }

    @Override
    public synchronized void StreamSdkQ(boolean initSDK) {

        // The signing base path is the host followed by "/sc/cp/", and the signer is built from
        // the shared key held by the base request class.
        com.sq.api.StreamSdkQ.StreamSdkQ_2 streamSdkQBuilder = new com.sq.api.StreamSdkQ.StreamSdkQ_2(StreamSdkQ()).StreamSdkY(StreamSdkQ_3)
                .StreamSdkT(StreamSdkQ_3 + "/sc/cp/").StreamSdkR(HttpConfig.StreamSdkQ()).StreamSdkQ("YOUR_APP_KEY")
                .StreamSdkI(HttpConfig.StreamSdkI()).StreamSdkQ(new StreamSdkT(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkR_2));

        com.sq.api.StreamSdkW.StreamSdkQ().StreamSdkQ(streamSdkQBuilder.StreamSdkQ());
    }

    @Override
    public String StreamSdkQ(String model, String version) {
        // For example, model "en" and version "3" give "/clientapi/lang/en/android_i18n_3.json".
        return String.format("/clientapi/lang/%s/android_i18n_%s.json", model, version);
    }

    @Override
    public String StreamSdkL() {
        return com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI() ?
                "/clientapi/cp/v1/user/phone/cloud/game/check/ready" : "/clientapi/cp/v1/user/phone/check/ready";
    }

    @Override
    public String StreamSdkQ(String path, String model, Bundle params) {
        return super.StreamSdkW(path, model, params);
    }

    @Override
    public synchronized void StreamSdkU(Bundle params) {
        Log.info(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3, "setCommonHeaderParams begin ");
        StreamSdkT(params);
        super.StreamSdkU(params);

        // CLIENT_TOKEN is written even when "accessToken" is absent, in which case it carries no
        // token.
        StreamSdkW_3.put("CLIENT_TOKEN", params.getString("accessToken"));

        com.sq.api.StreamSdkQ apiConfig = com.sq.api.StreamSdkW.StreamSdkQ()
                .StreamSdkQ(StreamSdkQ());
        // When no config is registered for the "clientapi" category, it is registered here and
        // read back, so the tokens and keys below apply to this call too.
        if (null == apiConfig) {
            Log.info(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3, "apiConfig is null");
            StreamSdkQ(HttpConfig.StreamSdkO());
            apiConfig = com.sq.api.StreamSdkW.StreamSdkQ().StreamSdkQ(StreamSdkQ());
        }
        if (null != apiConfig) {
            apiConfig.StreamSdkQ(StreamSdkW_3);

            // Each credential is pushed only when the bundle carries it, so an earlier non-empty
            // value survives a call that omits it.
            if(!Utils.StreamSdkQ(params,"userToken")) {
                apiConfig.StreamSdkR(params.getString("userToken"));
            }

            if(!Utils.StreamSdkQ(params,"userId")) {
                apiConfig.StreamSdkE(params.getString("userId"));
            }

            if(!Utils.StreamSdkQ(params,"accessToken")) {
                apiConfig.StreamSdkQ(params.getString("accessToken"));
            }

            if(!Utils.StreamSdkQ(params,"secretKey")) {
                apiConfig.StreamSdkW(params.getString("secretKey"));
            }
        }

    }

    @Override
    public String StreamSdkQ(CloudShareApiType cloudShareApiType, Bundle params,
            com.sq.api.core.callbak.StreamSdkQ reqListener) {

        StreamSdkU(params);
        // Headers are set first, then the shared-api request goes through the listener variant.
        return StreamSdkW(cloudShareApiType, params, reqListener);
    }

    @Override
    public String StreamSdkQ(Bundle params) {
        // This applies the same "userPhoneId" fallback as the apply request, but the whole bundle
        // is passed on, not a reduced copy.
        boolean isNeedPut = Utils.StreamSdkQ(params, "userDeviceId");
        if (isNeedPut) {
            params.putString("userDeviceId", params.getString("userPhoneId"));
        }
        StreamSdkU(params);
        return super.StreamSdkQ(params);
    }

    @Override
    public boolean StreamSdkW(Bundle params) {
        StreamSdkU(params);
        return super.StreamSdkW(params);
    }

    @Override
    public String StreamSdkZ(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener) {
        StreamSdkU(params);
        String rebootMachine = "";
        // The path is chosen on every call from the launch mode flag, so switching between game
        // and app mode takes effect on the next request.
        if (com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkI()) {
            rebootMachine = "/clientapi/cp/v1/user/phone/cloud/game/info";
        } else {
            rebootMachine = "/clientapi/cp/v1/user/phone/info";
        }

        Bundle reqParams = new Bundle();
        reqParams.putString("userDeviceId", params.getString("userDeviceId"));
        // With a listener, the request runs through the callback and "" is returned at once.
        // Without one, it blocks and returns the body text after the response has been checked.
        if (null != listener) {
            StreamSdkQ(rebootMachine, reqParams, listener);
            return "";
        }
        HttpResponse streamSdkQResponse =
                StreamSdkQ(rebootMachine, reqParams);
        com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkQ(streamSdkQResponse);
        return streamSdkQResponse.getBodyByteString();

    }

    @Override
    @SneakyThrows
    public boolean StreamSdkR(Bundle params, int attemptNum, int maxAttemptCount,
            long retryInterval) {
        String userDeviceId = params.getString("userPhoneId");
        Log.info(com.zallevan.client.request.cpc.StreamSdkQ.StreamSdkE_3, "requestApplyPhone userPhoneId = " + userDeviceId);
        // Phone apply needs "userPhoneId". A missing id or the string "null" throws
        // AcsPlayerException 5021102 before any retry loop starts.
        if ("null".equals(userDeviceId) || TextUtils.isEmpty(userDeviceId)) {
            throw new AcsPlayerException(5021102,
                    com.cylara.utils.AppProcess.getContext().getString(R.string.streamsdk_dialog_api_msg_err_userphoneid_not_exist));
        }

        return super.StreamSdkR(params, attemptNum, maxAttemptCount, retryInterval);
    }

    @Override
    public String StreamSdkG(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        return super.a(params, reqListener);
    }

    @Override
    public String StreamSdkT(Bundle params, int attemptNum, int maxAttemptCount,
            long retryInterval) {
        // This passes straight through to the base implementation with the same retry arguments.
        return super.StreamSdkT(params, attemptNum, maxAttemptCount, retryInterval);
    }

    @Override
    public String StreamSdkU(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        return m(params, reqListener);
    }

    @Override
    public String StreamSdkH(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.f(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkV(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.StreamSdkM(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkE(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.b(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkB(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = n(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkQ(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener) {
        StreamSdkU(params);
        // "cloud_type" defaults to the client-wide CloudAppClient.sCloudType only when the caller
        // left it empty.
        if (Utils.StreamSdkQ(params, "cloud_type")) {
            params.putString("cloud_type", CloudAppClient.sCloudType);
        }
        String rebootMachine = "";
        rebootMachine = super.c(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkW(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener){
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.d(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkY(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener){
        String rebootMachine = "";
        rebootMachine = super.g(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkJ(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener){
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.i(params, reqListener);
        return rebootMachine;
    }

    @Override
    public String StreamSdkO(Bundle params, com.sq.api.core.callbak.StreamSdkQ reqListener){
        StreamSdkU(params);
        String rebootMachine = "";
        rebootMachine = super.j(params, reqListener);
        return rebootMachine;
    }
}

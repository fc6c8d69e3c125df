/*
 * Runs ClientApiReq against CloudPhoneServer, an in-process stub that records each request's path,
 * headers and JSON body, and checks what each request method sends and how it returns. setUp
 * starts a fresh server, turns game mode off and registers the "clientapi" config, and tearDown
 * stops the server. Synchronous calls return a body or a boolean. Listener calls return an empty
 * string and deliver through await, and last() reads the newest recorded request. The tests cover
 * paths, the header set and signature, phone-id mapping, error codes for missing ids, game-mode
 * paths and access-token refresh.
 */
package com.zallevan.client.request.cpc.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sq.api.core.HttpResponse;
import com.sq.api.sign.Signer;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.stub.CloudPhoneServer;
import com.sq.api.ApiManager;
import com.sq.api.core.callbak.ReqListener;
import com.zallevan.client.launch.LaunchState;
import com.zallevan.client.request.cpc.CpcReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ClientApiReqTest {

    private CloudPhoneServer server;
    private ClientApiReq api;
    /**
     * Counts listener requests in expect so each one sends a distinct access token, t1, t2 and so
     * on.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        server = new CloudPhoneServer();
        // Game mode lives in the LaunchState singleton, so it is reset before each test; some
        // paths change when it is on.
        gameMode(false);
        api = new ClientApiReq(server.host(), HttpConfig.CloudEnv.TEST, "clientapi");
        api.initApiConfig(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setUpRegistersConfigThatSignsRequestsWithHeadersAndCredentials() throws Exception {
        assertNotNull(ApiManager.getInstance().getConfig("clientapi"));
        api.setCommonHeaderParams(params("accessToken", "acc1", "userToken", "ut1", "userId", "u1", "secretKey", "sk1"));

        assertTrue(api.requestRestart(params("userPhoneId", "p1")));

        CloudPhoneServer.Received r = last();
        assertEquals("/clientapi/cp/v1/user/device/restart", r.path);
        // The userPhoneId parameter goes out as userDeviceId in the body.
        assertEquals("p1", r.body.getString("userDeviceId"));
        // Both CLIENT_TOKEN and ACCESS_TOKEN carry the accessToken value; the app key and the TEST
        // environment come from the config.
        String[][] headers = {{"CLIENT_TOKEN", "acc1"}, {"ACCESS_TOKEN", "acc1"}, {"USER_TOKEN", "ut1"},
                {"USER_ID", "u1"}, {"APP_KEY", "YOUR_APP_KEY"}, {"CLOUD_ENV", "TEST"}};
        for (String[] h : headers) {
            assertEquals(h[0], h[1], r.headers.getFirst(h[0]));
        }
        // The signed text joins with newlines the host plus /sc/cp and the path, the app key, and
        // the timestamp and nonce from this request, then the JSON body with the secret key
        // appended; signed with CpcReq.signKey, it must equal the SIGN header.
        String signed = server.host() + "/sc/cp/clientapi/cp/v1/user/device/restart\nYOUR_APP_KEY\n"
                + r.headers.getFirst("TIMESTAMP") + "\n" + r.headers.getFirst("NONCE") + "\n" + r.body + "sk1";
        assertEquals(new Signer(CpcReq.signKey).sign(signed),
                r.headers.getFirst("SIGN"));
    }

    @Test
    public void firstHeaderRefreshRegistersConfigAndAppliesCredentials() throws Exception {
        Field configs = ApiManager.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(ApiManager.getInstance())).clear();
        api.setCommonHeaderParams(params("accessToken", "acc0", "userId", "u0"));
        assertTrue(api.requestRestart(params("userPhoneId", "p1")));
        assertEquals("acc0", last().headers.getFirst("ACCESS_TOKEN"));
        assertEquals("u0", last().headers.getFirst("USER_ID"));
    }

    @Test
    public void applyCloudAppSendsIdAndPackageAndMergesAnswer() throws Exception {
        Bundle p = params("userPhoneId", "p7", "pkgName", "com.game", "keep", "mine");

        String result = api.requestApplyCloudApp(p);

        CloudPhoneServer.Received r = last();
        assertEquals("/clientapi/cp/v1/user/phone/app/apply", r.path);
        // Only two fields are sent, so the extra keep parameter stays out of the body.
        assertEquals(2, r.body.length());
        assertEquals("p7", r.body.getString("userDeviceId"));
        assertEquals("com.game", r.body.getString("pkg"));
        assertEquals("devp7", new JSONObject(result).getString("deviceId"));
        // The answer is merged into the caller's bundle: deviceId is added, existing keys such as
        // keep stay, and config holds JSON with the deviceId and an appOssTaskInfo carrying the
        // phone id.
        assertEquals("devp7", p.getString("deviceId"));
        assertEquals("mine", p.getString("keep"));
        JSONObject config = new JSONObject(p.getString("config"));
        assertEquals("devp7", config.getString("deviceId"));
        assertEquals("p7", config.getJSONObject("appOssTaskInfo").getString("userDeviceId"));

        // Passing userDeviceId instead of userPhoneId fails with AcsPlayerException 5021202.
        Exception e = assertThrows(Exception.class, () -> api.requestApplyCloudApp(params("userDeviceId", "p7")));
        assertEquals(5021202, ((AcsPlayerException) e).errCode);
        assertEquals("Failed to start the game(5021202)", e.getMessage());
    }

    @Test
    public void applyPhoneNeedsPhoneIdAndUsesGamePathInGameMode() throws Exception {
        // The string "null" counts as a missing phone id: error 5021102 is thrown before any
        // request is sent.
        Exception e = assertThrows(Exception.class, () -> api.requestApplyPhone(params("userPhoneId", "null"), 0, 3, 10));
        assertEquals(5021102, ((AcsPlayerException) e).errCode);
        assertEquals("The cloud phone id (userPhoneId) does not exist", e.getMessage());
        assertTrue(server.received.isEmpty());

        gameMode(true);
        // In game mode the cloud game apply path is used and the id is sent as userPhoneId.
        assertTrue(api.requestApplyPhone(params("userPhoneId", "p3"), 0, 3, 10));
        assertEquals("/clientapi/cp/v1/user/phone/cloud/game/apply/instance", last().path);
        assertEquals("p3", last().body.getString("userPhoneId"));
    }

    @Test
    public void phoneStatusRefusesMissingIdsAndAsksReadyOtherwise() throws Exception {
        // A bundle without deviceId, or whose userPhoneId is "null", is refused locally: false,
        // code 5021208 stored in the bundle, and no request sent.
        for (Bundle bad : new Bundle[]{params("userPhoneId", "p4"), params("deviceId", "d4", "userPhoneId", "null")}) {
            assertFalse(api.checkPhoneStatus(bad));
            assertEquals(5021208, bad.getInt("checkPhoneStatus"));
        }
        assertTrue(server.received.isEmpty());

        Bundle ok = params("deviceId", "d4", "userDeviceId", "p4");
        // The first check of p4 returns false, and the same check returns true once p4 has been
        // applied; success leaves no checkPhoneStatus code behind.
        assertFalse(api.checkPhoneStatus(ok));
        assertTrue(api.requestApplyPhone(params("userPhoneId", "p4"), 0, 1, 0));
        assertTrue(api.checkPhoneStatus(ok));
        assertEquals("/clientapi/cp/v1/user/phone/check/ready", last().path);
        assertEquals("d4", last().body.getString("deviceId"));
        assertFalse(ok.containsKey("checkPhoneStatus"));
    }

    @Test
    public void deviceInfoReturnsBodyOrHandsItToListenerOnModePath() throws Exception {
        String body = api.requestPhoneInfo(params("userDeviceId", "p5", "other", "x"), null);
        assertEquals("/clientapi/cp/v1/user/phone/info", last().path);
        // Without a listener the body is returned and only userDeviceId is sent, dropping the
        // other parameter.
        assertEquals(1, last().body.length());
        assertEquals("p5", new JSONObject(body).getJSONObject("data").getString("userDeviceId"));

        gameMode(true);
        // With a listener in game mode the cloud game info path is used and the response arrives
        // through the listener.
        HttpResponse r = await(l -> api.requestPhoneInfo(params("userDeviceId", "p6"), l));
        assertEquals("/clientapi/cp/v1/user/phone/cloud/game/info", last().path);
        assertEquals("p6", new JSONObject(r.getBodyByteString()).getJSONObject("data").getString("userDeviceId"));
    }

    @Test
    public void otherRequestsReachTheirPathsWithHeadersSetFirst() throws Exception {
        // Each call sends a new accessToken in its parameters; requestMachineMode alone is
        // expected to keep the previous CLIENT_TOKEN.
        expect("/clientapi/client/OBS/getLogUploadUrl", true, api::requestUploadLogTempUrl);
        expect("/clientapi/cp/v1/user/device/frequency/screenshot", true, api::requestScreenshot);
        expect("/clientapi/cp/v1/user/phone/app/apply/result", true, api::requestApplyCloudAppResult);
        expect("/clientapi/cp/v1/auth/renewal/client/token", true, api::requestRenewToken);
        expect("/clientapi/cp/v1/user/phone/apply/instance", true, api::requestApplyPhone);
        expect("/clientapi/cp/v1/switch/phone/mode/tablet", true, api::requestTabletMode);
        expect("/clientapi/cp/v1/user/device/checkIsMaintenance", true, api::requestCheckMaintenance);
        expect("/clientapi/cp/v1/switch/phone/mode/phone", true, api::requestPhoneMode);
        expect("/clientapi/cp/v1/user/phone/get/device/mapping", true, api::requestDeviceMapping);
        assertEquals("cloudphone", last().body.getString("cloud_type"));
        expect("/clientapi/member/group/blackAndWhitelist/api/list", true, api::requestBlackWhiteList);
        expect("/clientapi/cp/v1/switch/phone/mode/getMachineMode", false, api::requestMachineMode);
        expect("/clientapi/cp/v1/user/phone/apply/result", true, api::requestApplyPhoneResult);
        expect("/clientapi/cp/v1/user/device/cloudPhone/root", true, api::requestRoot);
        expect(CloudShareApiType.CREATE_SHARE.path, true, (p, l) -> api.requestShareApi(CloudShareApiType.CREATE_SHARE, p, l));

        assertTrue(api.saveLogRecord(params("userPhoneId", "p9")));
        assertEquals("/clientapi/client/OBS/saveLogRecord", last().path);
        assertEquals("p9", new JSONObject(api.requestOpenStreaming(params("userPhoneId", "p9"))).getString("userDeviceId"));
        assertEquals("/clientapi/cp/v1/user/phone/open/streaming", last().path);
        assertTrue(new JSONObject(api.requestApplyPhoneResult(params("userPhoneId", "p9"), 0, 2, 10)).getBoolean("ready"));
        assertEquals("/clientapi/cp/v1/user/phone/apply/result", last().path);
        // getI18nPath builds the language file path from the language and version, and requestPath
        // without a listener returns the body, here {"k":"v"} for the single k=v parameter.
        assertEquals("{\"k\":\"v\"}", api.requestPath(api.getI18nPath("en", "3"), null, params("k", "v")));
        assertEquals("/clientapi/lang/en/android_i18n_3.json", last().path);
    }

    /** A listener request with a new access token: checks its path and the token it carried. */
    private void expect(String path, boolean refreshes,
            BiFunction<Bundle, ReqListener, String> call) throws Exception {
        // The CLIENT_TOKEN of the previous request, or null if none was sent yet, is what a
        // non-refreshing call must still carry.
        String before = server.received.isEmpty() ? null : last().headers.getFirst("CLIENT_TOKEN");
        Bundle p = params("userPhoneId", "p9", "accessToken", "t" + (++calls));
        await(l -> call.apply(p, l));
        assertEquals(path, last().path);
        // The path doubles as the assertion message, so a failure names the request.
        assertEquals(path, refreshes ? "t" + calls : before, last().headers.getFirst("CLIENT_TOKEN"));
    }

    private static HttpResponse await(Function<ReqListener, String> call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        // Listener-based calls return an empty string at once and report later through onSuccess
        // or onFailure.
        assertEquals("", call.apply(new ReqListener() {
            @Override
            public void onSuccess(HttpResponse response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(String msg) {
                result.set(msg);
                done.countDown();
            }
        }));
        // Waits up to 10 seconds; a failure message is stored as a String and shown in the
        // assertion text.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(result.get()), result.get() instanceof HttpResponse);
        return (HttpResponse) result.get();
    }

    private CloudPhoneServer.Received last() {
        // Throws if no request has been recorded yet.
        return server.received.get(server.received.size() - 1);
    }

    private static void gameMode(boolean on) {
        LaunchState.getInstance().setGameMode(on);
    }

    private static Bundle params(String... keysAndValues) {
        Bundle b = new Bundle();
        // Arguments are read as key, value pairs; an odd count makes the last key read past the
        // array end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }
}

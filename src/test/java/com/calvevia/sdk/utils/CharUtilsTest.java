/*
 * Runs under Robolectric with a real Activity handed to ChannelSdk before each test, then checks
 * request signing and the small preference, resource and asset helpers. The signing test builds
 * the expected text itself: getSignString adds _time and _nonce to the map it is given, orders the
 * keys ascending (_nonce, _time, a, b), joins them as key=value with '&' and signs that string
 * with Utils.sign.
 */
package com.calvevia.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.R;
import com.calvevia.sdk.net.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CharUtilsTest {
    private Activity activity;

    @Before
    public void handInActivity() {
        activity = Robolectric.setupActivity(Activity.class);
        ChannelSdk.getInstance().init(activity);
    }

    @Test
    public void signsTheSortedParametersWithTimeAndNonce() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        String sign = CharUtils.getSignString(params);
        String nonce = UUIDUtils.getUUID(activity);
        // getSignString writes _time into the caller's map as a string of seconds, so the test
        // reads it back and, on the next line, allows up to two seconds of drift from the clock.
        long time = Long.parseLong((String) params.get("_time"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) <= 2);
        assertEquals(nonce, params.get("_nonce"));
        String text = "_nonce=" + nonce + "&_time=" + time + "&a=x&b=2";
        assertEquals(Utils.sign(text), sign);
        assertEquals(32, sign.length());
        // Changing any single value, the time included, must change the signature, as these three
        // checks show.
        assertNotEquals(sign, Utils.sign("_nonce=" + nonce + "&_time=" + time + "&a=y&b=2"));
        assertNotEquals(sign, Utils.sign("_nonce=" + nonce + "&_time=" + time + "&a=x&b=3"));
        assertNotEquals(sign, Utils.sign("_nonce=" + nonce + "&_time=" + (time + 1) + "&a=x&b=2"));
    }

    @Test
    public void preferencesResourcesAndAssets() throws Exception {
        ResourceUtils.setStringSP("k", "v");
        assertEquals("v", ResourceUtils.getStringSP("k", "d"));
        // A key never written returns the default passed in, here "d".
        assertEquals("d", ResourceUtils.getStringSP("missing", "d"));
        assertEquals(R.string.fx_agree, ResourceUtils.getStringRes("fx_agree"));
        assertEquals(R.id.fx_tv_new_rule, ResourceUtils.getWidgetRes("fx_tv_new_rule"));
        assertTrue(IOUtils.fileExitsInAssets(activity, "calvevia_agreement.json"));
        JSONObject json = IOUtils.readAssetsJson(activity, "calvevia_agreement.json");
        assertEquals(3, json.getInt("type"));
    }
}

package com.cylara.acsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cylara.acsdk.core.MediaInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private static final com.cylara.acsdk.StreamSdkW.StreamSdkE CONFIG =
            com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkT();

    @Before
    public void loadNatives() throws Exception {
        NativeLibs.load();
    }

    @Test
    public void loadsThroughVfsThenRegisters() throws Exception {
        // The image's libraries were loaded from their extracted copies, which clear() removed.
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")), StandardCharsets.UTF_8);
        for (String lib : new String[] {"libyuv.so", "libopenssl.so", "libopus.so"}) {
            assertTrue(lib, maps.contains("app_vfs/" + lib + " (deleted)"));
        }
        JniNative.StreamSdkW();
    }

    @Test
    public void fingerprintKeyStoresAndCipher() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("dev-1sha".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), JniNative.StreamSdkQ("dev-1", "sha"));

        KeyStore wss = JniNative.StreamSdkR();
        KeyStore http = JniNative.StreamSdkQ(true);
        assertNotSame(wss, http);
        assertSame(wss, JniNative.StreamSdkQ(false));
        assertSame(http, JniNative.StreamSdkQ(true));
        Cipher cipher = JniNative.StreamSdkE();
        assertSame(cipher, JniNative.StreamSdkE());
    }

    @Test
    public void settingsReadBackAndBundleImport() throws Exception {
        StreamSdkW adapter = StreamSdkW.StreamSdkU();
        StreamSdkE.StreamSdkA(3);
        StreamSdkE.StreamSdkE("box-1");
        StreamSdkE.StreamSdkW(new JSONObject().put("app", "1.0"));
        assertEquals(3, StreamSdkE.StreamSdkJ());
        assertEquals("box-1", StreamSdkE.StreamSdkF());
        assertEquals("{\"app\":\"1.0\"}", StreamSdkE.StreamSdkH());
        // The player reports the peer's display rotation through the settings.
        adapter.StreamSdkQ("peerDisplayRotation", 3);
        MediaInfo info = new MediaInfo();
        info.orientation = 1;
        assertEquals(0x301, StreamSdkE.StreamSdkW(info));

        CONFIG.StreamSdkY = 1;
        Bundle conf = new Bundle();
        conf.putInt("vencType", 2);
        conf.putBoolean("useHEVC", true);
        conf.putString("traceId", "t-1");
        conf.putString("deviceId", "dev-9");
        StreamSdkE.StreamSdkQ(conf);
        assertEquals(2, StreamSdkE.StreamSdkX());
        assertEquals(true, adapter.StreamSdkQ("useHEVC"));
        assertEquals("t-1", adapter.StreamSdkQ("traceId"));
        assertEquals(1, StreamSdkE.StreamSdkG());
        assertNull(adapter.StreamSdkQ("enableCtrlPerf"));
        assertNull(adapter.StreamSdkQ("enableAudioPerf"));
        assertEquals("dev-9", com.cylara.acsdk.StreamSdkQ.StreamSdkI().getString("deviceId", null));
    }

    @Test
    public void launchAppliesConfiguredSockTypes() throws Exception {
        StreamSdkW adapter = StreamSdkW.StreamSdkU();
        adapter.StreamSdkR();
        CONFIG.StreamSdkU = 5;
        CONFIG.StreamSdkI = 6;
        assertTrue(adapter.StreamSdkQ(new Bundle(), null));
        assertEquals(5, adapter.StreamSdkQ("audioSockType"));
        assertEquals(6, adapter.StreamSdkQ("videoSockType"));
    }
}

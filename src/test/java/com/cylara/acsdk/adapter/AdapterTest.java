/*
 * Exercises the adapter layer after NativeLibs has loaded the libraries: loading through the VFS
 * image, JniNative's fingerprint, key store and cipher helpers, and the PlayerSettings and launch
 * values the adapter reads back by name. Tests write straight into the general section of AcsSdk's
 * config, which the adapter consults for perf flags and socket types.
 */
package com.cylara.acsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.AcsSdk;
import com.cylara.acsdk.AcsSdkConfig;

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
    private static final AcsSdkConfig.General CONFIG =
            AcsSdk.getConfig().getGeneral();

    @Before
    public void loadNatives() throws Exception {
        NativeLibs.load();
    }

    @Test
    public void loadsThroughVfsThenRegisters() throws Exception {
        // The image's libraries were loaded from their extracted copies, which clear() removed.
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")), StandardCharsets.UTF_8);
        // Each library must still appear in the process memory map under app_vfs with the kernel's
        // "(deleted)" mark, which shows it was mapped from a file that was later removed.
        for (String lib : new String[] {"libyuv.so", "libopenssl.so", "libopus.so"}) {
            assertTrue(lib, maps.contains("app_vfs/" + lib + " (deleted)"));
        }
        JniNative.classInit();
    }

    @Test
    public void fingerprintKeyStoresAndCipher() throws Exception {
        // The expected fingerprint is the lowercase hex SHA-256 of the two arguments joined with
        // nothing between them: "dev-1" plus "sha" hashes the UTF-8 bytes of "dev-1sha".
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("dev-1sha".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), JniNative.genFingerprint("dev-1", "sha"));

        KeyStore wss = JniNative.getKeyStore();
        KeyStore http = JniNative.getKeyStore(true);
        // getKeyStore keeps two cached stores. No argument and false give the same one, true gives
        // the other, and repeat calls return the same instance. getCipher is cached in the same
        // way.
        assertNotSame(wss, http);
        assertSame(wss, JniNative.getKeyStore(false));
        assertSame(http, JniNative.getKeyStore(true));
        Cipher cipher = JniNative.getCipher();
        assertSame(cipher, JniNative.getCipher());
    }

    @Test
    public void settingsReadBackAndBundleImport() throws Exception {
        PlayerAdapter adapter = PlayerAdapter.getInstance();
        PlayerSettings.setFrameAspect(3);
        PlayerSettings.setBoxId("box-1");
        PlayerSettings.setExtraUserAgent(new JSONObject().put("app", "1.0"));
        assertEquals(3, PlayerSettings.getFrameAspect());
        assertEquals("box-1", PlayerSettings.getBoxId());
        assertEquals("{\"app\":\"1.0\"}", PlayerSettings.getExtraUserAgent());
        // The player reports the peer's display rotation through the settings.
        adapter.setConfig("peerDisplayRotation", 3);
        MediaInfo info = new MediaInfo();
        info.orientation = 1;
        // The peer rotation 3 set just above lands in the second byte and the media orientation 1
        // in the low byte: (3 << 8) | 1 = 0x301.
        assertEquals(0x301, PlayerSettings.packOrientation(info));

        CONFIG.enableVideoPerf = 1;
        Bundle conf = new Bundle();
        conf.putInt("vencType", 2);
        conf.putBoolean("useHEVC", true);
        conf.putString("traceId", "t-1");
        conf.putString("deviceId", "dev-9");
        // setLaunchConfig copies the bundle's values into the adapter config and saves deviceId to
        // the SDK preferences. Video perf is taken from CONFIG, while the control and audio perf
        // keys stay unset.
        PlayerSettings.setLaunchConfig(conf);
        assertEquals(2, PlayerSettings.getVencType());
        assertEquals(true, adapter.getConfig("useHEVC"));
        assertEquals("t-1", adapter.getConfig("traceId"));
        assertEquals(1, PlayerSettings.getEnableVideoPerf());
        assertNull(adapter.getConfig("enableCtrlPerf"));
        assertNull(adapter.getConfig("enableAudioPerf"));
        assertEquals("dev-9", AcsSdk.getPreferences().getString("deviceId", null));
    }

    @Test
    public void launchAppliesConfiguredSockTypes() throws Exception {
        PlayerAdapter adapter = PlayerAdapter.getInstance();
        adapter.init();
        CONFIG.audioSockType = 5;
        CONFIG.videoSockType = 6;
        // A launch with an empty bundle still succeeds and copies both socket types from CONFIG
        // into the adapter config.
        assertTrue(adapter.launch(new Bundle(), null));
        assertEquals(5, adapter.getConfig("audioSockType"));
        assertEquals(6, adapter.getConfig("videoSockType"));
    }
}

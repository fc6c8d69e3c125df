/*
 * Covers the RTSA engine wrapper from end to end. It unpacks the resource files into a temporary
 * folder, clears logs, checks the ABI, loads the libraries from the first java.library.path entry,
 * creates and configures an engine, and joins a room through an RTSABase session built from a
 * Bundle. HRTSAEngineParam's transport-mode names and its Bundle parsing are checked without
 * loading any library.
 */
package com.huawei.rtsa;

import static com.huawei.rtsa.HRTSAEngineParam.getTransportMode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RTSATest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The folder the pom builds the native stand-ins into. */
    private static final String NATIVE_DIR = System.getProperty("java.library.path").split(File.pathSeparator)[0];

    /**
     * Besides unpacking, genResources sets IHRTSAEngine.rootDir to this folder plus a trailing
     * slash, and later engines and sessions use that value.
     */
    private File genResources() throws IOException {
        File root = tmp.newFolder("rtsa");
        IHRTSAEngine.genResources(RuntimeEnvironment.getApplication(), root.getPath());
        return root;
    }

    /** A session that keeps what it hands to the engine. */
    static class Session extends RTSABase {
        HRTSAEngineParam.HRTSAInitParam init;
        HRTSAEngineParam.HRTSAJoinParam join;
        int streamType = -1;

        Session() {
            super("Session");
        }

        @Override
        public int joinRoom(HRTSAEngineParam.HRTSAInitParam init, HRTSAEngineParam.HRTSAJoinParam join) {
            this.init = init;
            this.join = join;
            return super.joinRoom(init, join);
        }

        @Override
        public int startLocalVideoStream(int streamType) {
            this.streamType = streamType;
            return super.startLocalVideoStream(streamType);
        }
    }

    @Test
    public void resourcesUnpackClearAndLoad() throws IOException {
        File root = genResources();
        assertEquals(root.getPath() + "/", IHRTSAEngine.rootDir);
        String[] names = root.list();
        Arrays.sort(names);
        // Unpacking writes exactly the CA certificate and the nk-grs folder. Sorting keeps the
        // check independent of the order in which the files are listed.
        assertArrayEquals(new String[]{"012-DigiCert-Global-Root-CA.cer", "nk-grs"}, names);
        assertTrue(new File(root, "log/old").mkdirs());
        // clearResources removes the log folder along with what is inside it, but keeps the
        // unpacked nk-grs folder.
        IHRTSAEngine.clearResources();
        assertFalse(new File(root, "log").exists());
        assertTrue(new File(root, "nk-grs").isDirectory());

        // available() returns false on an x86_64-only device and true on arm64-v8a.
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        assertFalse(IHRTSAEngine.available());
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        assertTrue(IHRTSAEngine.available());

        // Loading fails from an empty folder and succeeds from the library folder.
        assertFalse(IHRTSAEngine.loadLibraries(tmp.newFolder("empty").getPath()));
        assertTrue(IHRTSAEngine.loadLibraries(NATIVE_DIR));
    }

    @Test
    public void engineCreatedAndConfigured() throws IOException {
        File root = genResources();
        assertTrue(IHRTSAEngine.loadLibraries(NATIVE_DIR));
        IHRTSAEngine engine = new IHRTSAEngine("app", new IHRTSAEventHandler());
        assertNotEquals(0, engine.mNativeHandle);
        // the engine makes its log folder at the path it was created with
        assertTrue(new File(root, "log").isDirectory());
        // the stand-in answers 0 only when nk-grs and the CA file can be read
        assertEquals(0, engine.setInitConfig());
        assertEquals(0, engine.setEncryption());
    }

    @Test
    public void sessionJoinsWithBundle() throws IOException {
        genResources();
        assertTrue(IHRTSAEngine.loadLibraries(NATIVE_DIR));
        // classInit is called after the libraries are loaded and before a Session is built, and
        // the new session then holds a non-zero native handle.
        RTSABase.classInit();
        Session session = new Session();
        assertNotEquals(0, session.mNativeHandle);

        Bundle bundle = new Bundle();
        bundle.putString("rtsaRoomId", "room1");
        bundle.putString("roomId", "plain");
        bundle.putString("userId", "user1");
        bundle.putString("grsPath", "/elsewhere");
        bundle.putInt("transportMode", 2);
        // joinRoom(Bundle) takes rtsaRoomId over roomId and ignores the bundle's grsPath, using
        // rootDir in its place. transportMode 2 passes through unchanged.
        assertTrue(session.joinRoom(bundle));
        assertEquals(IHRTSAEngine.rootDir, session.init.grsPath);
        assertEquals(2, session.init.transportMode);
        assertEquals("room1", session.join.roomId);
        assertEquals("user1", session.join.userId);

        // The no-argument overload forwards DEFAULT_STREAM_TYPE, which the overriding Session
        // records.
        assertEquals(0, session.startLocalVideoStream());
        assertEquals(RTSABase.DEFAULT_STREAM_TYPE, session.streamType);
        assertTrue(session.isDefaultMode());
        assertFalse(session.isP2PMode() || session.isUnitransMode());
    }

    @Test
    public void transportModesAndParameters() {
        for (String mode : new String[]{"default", "p2p", "unitrans"}) {
            // Each name converts to a number and back to itself. "unitrans" gives
            // UNITRANS_RELIABLE, an unknown name gives -1, and UNITRANS_UNRELIABLE has no name.
            assertEquals(mode, getTransportMode(getTransportMode(mode)));
        }
        assertEquals(HRTSAEngineParam.UNITRANS_RELIABLE, getTransportMode("unitrans"));
        assertEquals(-1, getTransportMode("other"));
        assertNull(getTransportMode(HRTSAEngineParam.UNITRANS_UNRELIABLE));
        assertTrue(HRTSAEngineParam.isP2PMode("p2p") && HRTSAEngineParam.isUnitransMode("unitrans"));
        assertFalse(HRTSAEngineParam.isDefaultMode(null) || HRTSAEngineParam.isDefaultMode("p2p"));

        Bundle bundle = new Bundle();
        bundle.putString("rtsaAppId", "app1");
        bundle.putString("appId", "plain");
        bundle.putString("token", "tok");
        bundle.putInt("logSize", 7);
        // HRTSAJoinParam takes rtsaAppId over appId. Its toString lists five comma-separated
        // fields, with the ones not given left empty or 0.
        assertEquals("app1,,,0,tok", new HRTSAEngineParam.HRTSAJoinParam().from(bundle).toString());
        // HRTSAInitParam keeps logSize 7 from the bundle and falls back to country CN, transport
        // mode 1 and crypt mode -1 for the keys it is not given.
        HRTSAEngineParam.HRTSAInitParam init = new HRTSAEngineParam.HRTSAInitParam().from(bundle);
        assertEquals(7, init.logSize);
        assertEquals("CN", init.countryCode);
        assertEquals(1, init.transportMode);
        assertEquals(-1, init.cryptionMode);

        HRTSAEngineParam.UpNetworkVideoStatics up = new HRTSAEngineParam.UpNetworkVideoStatics();
        up.avgdelay = 1;
        up.curSendBitRate = 2;
        up.estimateBitRate = 3;
        // toShortString lists avgdelay, curSendBitRate and estimateBitRate. toString lists six
        // fields, with these three at positions 1, 4 and 5 and the others 0.
        assertEquals("1,2,3", up.toShortString());
        assertEquals("1,0,0,2,3,0", up.toString());
    }
}

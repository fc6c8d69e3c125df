/*
 * Checks how CPHMediaEngine turns a capability bundle into a MediaInfo and then into encoder
 * parameter JSON for video and audio. It also checks how CPH5Adapter scales frames and chooses
 * codecs, running every case once with the 5.0 switch off and once with it on. The static
 * encode_type and useCph5_0 switches are restored in finally blocks so that a failed assertion
 * cannot leave them changed.
 */
package com.huawei.cph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Bundle;

import com.cylara.acsdk.adapter.NativeLibs;
import com.cylara.acsdk.core.MediaInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CPHMediaEngineTest {
    @Before
    public void loadNatives() throws Exception {
        NativeLibs.load();
    }

    @Test
    public void preferVideoParamsAndEncoderJson() throws Exception {
        Bundle cap = new Bundle();
        cap.putInt("codec", 31);
        cap.putInt("profile", 8);
        cap.putInt("width", 1280);
        cap.putInt("height", 720);
        cap.putInt("fps", 33);
        cap.putInt("bitrate", 20000);
        cap.putInt("iframeInterval", 2);
        // Portrait screen; the engine reports 23.9.2, so fps goes to multiples of 5.
        MediaInfo info = CPHMediaEngine.preferVideoParams(RuntimeEnvironment.getApplication(), cap);
        assertEquals(720, info.width);
        assertEquals(1280, info.height);
        assertEquals(70, info.qmax);

        CPHMediaEngine engine = new CPHMediaEngine(0) {
            @Override
            public void onFrame(Object packet) {
            }
        };
        // Codec 31 gives the h264 form. Fps 33 is raised to the next multiple of 5, which is 35,
        // and gop is fps times iframeInterval (35 × 2 = 70), the same value as qmax. The 20000
        // bitrate from the bundle is reported as 10000000.
        assertTrue(engine.openVideo(info, new JSONObject()));
        assertEquals("{\"frame_type\":\"h264\",\"profile\":100,\"fps\":35,\"bitrate\":10000000,\"gop\":70,"
                + "\"stream_width\":720,\"stream_height\":1280,\"repeat_fps\":5,\"rcmode\":3,\"capture_type\":2}",
                engine.getParams(2).toString());

        info.codec = 32;
        // Codec 32 through initVideo gives the h265 form. It names the size virtual_width and
        // virtual_height and adds encode_type, nodrop and thread keys.
        assertTrue(engine.initVideo(info, new JSONObject()));
        assertEquals("{\"frame_type\":\"h265\",\"encode_type\":2,\"fps\":35,\"bitrate\":10000000,\"gop\":70,"
                + "\"virtual_width\":720,\"virtual_height\":1280,\"nodrop\":false,\"repeat_fps\":5,"
                + "\"thread_type\":\"slice\",\"thread_cnt\":6,\"rcmode\":3,\"capture_type\":2}",
                engine.getParams(2).toString());
        JSONObject remote = new JSONObject().put("remote_encoder_ip", "encoder");
        // With remote_encoder_ip set, openVideo leaves encode_type out while the static override
        // is -1 and writes 4 once it is set to 4. The finally block puts -1 back.
        engine.openVideo(info, remote);
        assertFalse(remote.has("encode_type"));
        CPHMediaEngine.encode_type = 4;
        try {
            engine.openVideo(info, remote);
            assertEquals(4, remote.getInt("encode_type"));
        } finally {
            CPHMediaEngine.encode_type = -1;
        }
        engine.closeVideo();

        Bundle audioCap = new Bundle();
        audioCap.putInt("codec", 101);
        audioCap.putInt("sampleRate", 48000);
        audioCap.putInt("channels", 2);
        audioCap.putInt("bitrate", 64);
        JSONObject audio = new JSONObject();
        // The audio bitrate 64 is multiplied by 1000 to give 64000, and an interval of 10 is
        // added. getParams(1) returns the very JSON object that was passed to openAudio.
        assertTrue(engine.openAudio(new MediaInfo().fromCapacity(1, audioCap), audio));
        assertEquals("{\"audioType\":1,\"sampleRate\":48000,\"channels\":2,\"interval\":10,\"bitrate\":64000}",
                audio.toString());
        assertSame(audio, engine.getParams(1));
    }

    @Test
    public void cph5AdapterDispatch() {
        assertFalse(CPH5Adapter.useCph5_0);
        try {
            for (boolean cph5 : new boolean[] {false, true}) {
                CPH5Adapter.enableCph5_0(cph5);
                // Scaling 1080x2400 to a height of 1280 gives a width of 1080 × 1280 / 2400 = 576,
                // the same in both modes.
                assertEquals(new Point(576, 1280), CPH5Adapter.matchFrameAspect(1080, 2400, 1280));
                assertTrue(CPH5Adapter.changeDisplayAspect(0, new Point(720, 1280)));
                assertTrue(CPH5Adapter.screenshotWmsize(1.5f, 720, 1280));
                MediaInfo info = new MediaInfo();
                info.codec = 31;
                info.width = 1284;
                info.height = 722;
                // Asking for h265 switches codec 31 to 32 and aligns 1284x722 down to 1280x720.
                CPH5Adapter.preferVideoParams(info, "h265");
                assertEquals(32, info.codec);
                assertEquals(new Point(1280, 720), new Point(info.width, info.height));
                // An unknown codec falls back on the plain variant: sizes aligned, codec kept.
                info.width = 1287;
                CPH5Adapter.preferVideoParams(info, "vp9");
                assertEquals(32, info.codec);
                assertEquals(1280, info.width);
            }
        } finally {
            CPH5Adapter.enableCph5_0(false);
        }
    }
}

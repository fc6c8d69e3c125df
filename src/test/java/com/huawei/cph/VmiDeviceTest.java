/*
 * Exercises the VMI camera, microphone, sensor and location devices at the byte level. Requests
 * with a 16-byte VmiProto header go into vmiDeviceCallback, and the replies in responseBuffer, the
 * frames in cachedBuffer, or the messages caught in nativeSend are decoded with message(). events
 * records the open, close, enable and disable hooks in call order, so a single string check covers
 * the whole sequence.
 */
package com.huawei.cph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.cylara.acsdk.adapter.NativeLibs;
import com.cylara.acsdk.core.AcsInput.SensorSample;
import com.cylara.acsdk.core.FrameSample;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tests play the cloud phone: they hand requests to vmiDeviceCallback and read what is sent back. */
@RunWith(RobolectricTestRunner.class)
public class VmiDeviceTest {
    private final StringBuilder events = new StringBuilder();

    @Before
    public void loadNatives() throws Exception {
        NativeLibs.load();
    }

    /**
     * The op travels in the header's flags and the device index in deviceIndex. length counts the
     * 16-byte header plus the body, and flip leaves the buffer ready to read from position 0.
     */
    private static ByteBuffer request(int op, int index, byte[] body) {
        VmiProto p = new VmiProto();
        p.msgType = 1;
        p.flags = (short) op;
        p.deviceIndex = (short) index;
        p.length = 16 + body.length;
        ByteBuffer b = ByteBuffer.allocateDirect(p.length);
        p.writeHeader(b);
        b.put(body).flip();
        return b;
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    /** "flags,index,payload text" of a message as it is sent. */
    private static String message(ByteBuffer b) {
        // Reads the flags at offset 2 and the device index at offset 6. It works on a duplicate so
        // that the caller's buffer position is left as it was.
        byte[] body = new byte[b.limit() - 16];
        ByteBuffer d = b.duplicate();
        d.position(16);
        d.get(body);
        return d.getShort(2) + "," + d.getShort(6) + "," + new String(body);
    }

    private static FrameSample frame(int size) {
        FrameSample f = new FrameSample();
        f.data = ByteBuffer.wrap(new byte[size]);
        return f;
    }

    @Test
    public void cameraAnswersRequestsAndSendsFrames() {
        VmiCamera cam = new VmiCamera() {
            public String getCameraCapabilities(int cameraId) { return null; }
            public void cameraOnOpened(int id, int w, int h, int o) { events.append("open" + id + ":" + w + "x" + h + "@" + o); }
            public void cameraOnClosed() { events.append(",closed"); }
        };
        ByteBuffer r = cam.responseBuffer;
        cam.vmiDeviceCallback(request(3, 0, new byte[0]));
        // The reply to op 3 has flags 0x1003 and a total length of 21 at offset 8, which is the
        // header plus a 5-byte body whose byte 18 is 0 and whose bytes 19 and 20 hold the short
        // 90.
        assertEquals(0x1003, r.getShort(2));
        assertEquals(21, r.getInt(8));
        assertEquals(0, r.get(18));
        assertEquals(90, r.getShort(19));
        // A set request answers with a bare 18-byte reply and stores the parsed 1280x720 preview
        // size on the camera.
        cam.vmiDeviceCallback(request(2, 0, "preview-size=1280x720\0".getBytes()));
        assertEquals(18, r.limit());
        assertEquals(1280, cam.previewWidth);
        assertEquals(720, cam.previewHeight);
        // Op 1 returns the parameter text, now including the preview size just set. Its length
        // field equals the buffer's limit and its flags read 4097, which is 0x1001.
        cam.vmiDeviceCallback(request(1, 0, new byte[0]));
        assertEquals(r.limit(), r.getInt(8));
        assertTrue(message(r).startsWith("4097,0,\0\0preview-size=1280x720;"));
        cam.vmiDeviceCallback(request(7, 0, new byte[0]));
        assertEquals("0,-1,-1", r.getShort(16) + "," + r.getShort(18) + "," + r.getShort(20));
        // Op 4 carries width, height and orientation as three shorts and gets an 18-byte reply. Op
        // 5 then closes, so the open and close hooks appear in that order.
        cam.vmiDeviceCallback(request(4, 1, shorts(640, 480, 90)));
        assertEquals(18, r.limit());
        cam.vmiDeviceCallback(request(5, 1, new byte[0]));
        assertEquals("open1:640x480@90,closed", events.toString());
        // A 3-byte frame goes out with flags 8 on device 1 and a length of 19, the 16-byte header
        // plus the frame.
        assertTrue(cam.sendFrame(frame(3)));
        assertEquals("8,1,\0\0\0", message(cam.cachedBuffer));
        assertEquals(19, cam.cachedBuffer.getInt(8));
    }

    @Test
    public void microphoneKeepsParametersAndSendsFrames() {
        VmiMicrophone mic = new VmiMicrophone() {
            public void microphoneOnOpened(int rate, int channels) { events.append(rate + "x" + channels); }
            public void microphoneOnClosed() { events.append(",closed"); }
        };
        // The open hook later reports 44100 Hz (0xAC44) and 2 channels from this request.
        mic.vmiDeviceCallback(request(3, 0, shorts(0, 16, 0xAC44, 0xC)));
        assertEquals(0x1003, mic.responseBuffer.getShort(2));
        mic.vmiDeviceCallback(request(1, 0, new byte[0]));
        assertEquals(20, mic.responseBuffer.getInt(8));
        mic.vmiDeviceCallback(request(2, 0, new byte[0]));
        assertEquals("44100x2,closed", events.toString());
        assertTrue(mic.sendFrame(frame(320)));
        // A 320-byte frame is sent with length 336 (16 + 320), flags 16, and 2 at offset 4.
        assertEquals(336, mic.cachedBuffer.getInt(8));
        assertEquals("16,2", mic.cachedBuffer.getShort(2) + "," + mic.cachedBuffer.getShort(4));
    }

    @Test
    public void sensorAndLocationSendTextFrames() {
        StringBuilder sent = new StringBuilder();
        Locale locale = Locale.getDefault();
        // The cloud phone reads '.' decimals whatever the client's locale.
        Locale.setDefault(Locale.GERMANY);
        // The default locale is JVM-wide state, so the finally block restores it even when an
        // assertion fails.
        try {
            VmiSensor sensor = new VmiSensor() {
                public boolean nativeSend(int device, ByteBuffer b) { sent.append(message(b)).append('|'); return super.nativeSend(device, b); }
                public void onEnable(int index) { events.append("on" + index); }
                public void onDisable(int index) { events.append("off" + index); }
            };
            assertTrue(sensor.init());
            SensorSample acc = new SensorSample();
            acc.sensorType = Sensor.TYPE_ACCELEROMETER;
            acc.valueCount = 3;
            acc.values = new float[] {0.1f, 0f, 9.8f};
            acc.accuracy = 3;
            assertTrue(sensor.sendFrame(acc));
            // Requests 0x1001 and 0x1002 call onEnable and onDisable for the given index and send
            // nothing back.
            sensor.vmiDeviceCallback(request(0x1001, 1, shorts(0)));
            sensor.vmiDeviceCallback(request(0x1002, 0, shorts(0)));
            sensor.deinit();
            // init sends flags 1 for devices 0 and 1, the accelerometer frame goes out as flags 16
            // with its values to six decimals followed by the accuracy, and deinit sends flags 2
            // for both devices.
            assertEquals("1,0,|1,1,|16,0,0.100000:0.000000:9.800000:3:\0|2,0,|2,1,|", sent.toString());

            sent.setLength(0);
            VmiLocation location = new VmiLocation() {
                public boolean nativeSend(int device, ByteBuffer b) { sent.append(message(b)).append('|'); return super.nativeSend(device, b); }
                public void onEnable() { events.append(",on"); }
                public void onDisable() { events.append(",off"); }
            };
            assertTrue(location.init());
            SensorSample gps = new SensorSample();
            gps.sensorType = 100;
            gps.values = new float[] {0f, 121.4737f, 31.2304f};
            // A GPS sample is not sent on its own. The cell sample that follows carries its
            // longitude and latitude to five decimals, then cell type, mcc, mnc, lac and cid, and
            // ends in a newline.
            assertFalse(location.sendFrame(gps));
            SensorSample cell = new SensorSample();
            cell.sensorType = 101;
            cell.values = new float[] {0f, 460f, 0f, 4096f, 17f};
            assertTrue(location.sendFrame(cell));
            // Ops 0 and 1 call onEnable and onDisable without a reply. Of the messages sent, init
            // sends flags 0, the cell frame uses flags 2, and deinit sends flags 1, all for device
            // 0.
            location.vmiDeviceCallback(request(0, 0, new byte[0]));
            location.vmiDeviceCallback(request(1, 0, new byte[0]));
            location.deinit();
            assertEquals("0,0,|2,0,longitude=121.47370:latitude=31.23040:cell_type=GSM:mcc=460:mnc=0:lac=4096:cid=17\n|1,0,|",
                    sent.toString());
            assertEquals("on1off0,on,off", events.toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}

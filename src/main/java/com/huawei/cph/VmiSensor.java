/*
 * Sends accelerometer and gyroscope readings as text frames and handles enable and disable
 * messages for those two sensors. init sends enable requests for both once super.init succeeds,
 * and deinit sends disable requests before super.deinit. sendFrame encodes a reading as a one-byte
 * sensor index followed by colon-separated text, and FrameData splits that leading byte back off
 * into the header's device index. Incoming enable and disable messages come from createProto and
 * call onEnable or onDisable when their state field is 0.
 */
package com.huawei.cph;

import com.cylara.acsdk.core.AcsInput;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class VmiSensor extends VmiDevice {
    public static class FrameData extends VmiProto {
        public final ByteBuffer payload;

        /**
         * The first payload byte becomes the sensor index; get() advances past it and slice()
         * keeps only the text after it, and an empty payload throws BufferUnderflowException.
         */
        public FrameData(ByteBuffer payload) {
            this.msgType = 1;
            this.flags = 16;
            this.deviceType = 3; // sensor
            this.deviceIndex = payload.get();
            this.payload = payload.slice();
        }

        @Override
        public void writeHeader(ByteBuffer b) {
            // Header plus text bytes; the index byte is not counted because it was sliced off.
            length = payload.remaining() + 16;
            super.writeHeader(b);
            ((Buffer) b.put(payload)).flip();
        }
    }

    public class EnableSensor extends VmiProto {
        public short state;

        /**
         * A bare 16-byte header with no body, used both for outgoing requests and for parsing
         * replies.
         */
        public EnableSensor() {
            this.msgType = 1;
            this.flags = 1;
            this.deviceType = 3; // sensor
            this.length = 16;
        }
        @Override
        public int encode(ByteBuffer b) {
            return 0;
        }

        @Override
        public String toBriefString() {
            return this + "," + state;
        }

        @Override
        public void readHeader(ByteBuffer b) {
            super.readHeader(b);
            state = b.getShort();
            // Only state 0 triggers the callback, with the index taken from the header just read.
            if (state == 0) onEnable(deviceIndex);
        }
    }

    public class DisableSensor extends VmiProto {
        public short state;

        public DisableSensor() {
            this.msgType = 1;
            this.flags = 2;
            this.deviceType = 3; // sensor
            this.length = 16;
        }

        @Override
        public int encode(ByteBuffer b) {
            return 0;
        }

        @Override
        public String toBriefString() {
            return this + "," + state;
        }

        @Override
        public void readHeader(ByteBuffer b) {
            super.readHeader(b);
            state = b.getShort();
            if (state == 0) onDisable(deviceIndex);
        }
    }

    /**
     * These indexes go into the first byte of each frame and into deviceIndex of enable and
     * disable messages.
     */
    public static final short SENSOR_ACCELEROMETER = 0;
    public static final short SENSOR_GYROSCOPE = 1;

    public VmiSensor() {
        super("VmiSensor", 3);
    }

    @Override
    public boolean sendFrame(AcsInput.SensorSample sample) {
        // -1 marks an unsupported sensor or too few values
        byte[] b = new byte[] {-1};
        // Only gyroscope or accelerometer samples with at least three values get an index;
        // anything else keeps -1 and returns false without sending.
        if (sample.sensorType == android.hardware.Sensor.TYPE_GYROSCOPE) {
            if (sample.valueCount >= 3) b[0] = SENSOR_GYROSCOPE;
        } else if (sample.sensorType == android.hardware.Sensor.TYPE_ACCELEROMETER) {
            if (sample.valueCount >= 3) b[0] = SENSOR_ACCELEROMETER;
        }
        if (b[0] >= 0) {
            // Locale.US keeps '.' as the decimal point; an accelerometer reading 0.1, 9.8, 0 with
            // accuracy 3 yields 0.100000:9.800000:0.000000:3:.
            String s = String.format(Locale.US, "%.6f:%.6f:%.6f:%d:", sample.values[0], sample.values[1], sample.values[2], sample.accuracy);
            // The bytes sent are the index byte, the text, and a single zero byte at the end.
            return injectData(ByteBuffer.wrap((new String(b) + s + new String(new byte[1])).getBytes()));
        }
        return false;
    }

    public abstract void onEnable(int sensorIndex);

    public abstract void onDisable(int sensorIndex);

    @Override
    public VmiProto createProto(int msgType) {
        switch (msgType) {
        case 0x1001:
            return new EnableSensor();
        case 0x1002:
            return new DisableSensor();
        default:
            return null;
        }
    }

    @Override
    public VmiProto createFrameData(ByteBuffer payload) {
        return new FrameData(payload);
    }

    @Override
    public boolean init(int debugFlags) {
        // Both sensors are enabled only after the base init succeeds, and init returns true
        // whatever the two sends return.
        if (!super.init(debugFlags)) return false;
        enableSensor(SENSOR_ACCELEROMETER);
        enableSensor(SENSOR_GYROSCOPE);
        return true;
    }

    @Override
    public void deinit() {
        // The disable messages go out before super.deinit runs.
        disableSensor(SENSOR_ACCELEROMETER);
        disableSensor(SENSOR_GYROSCOPE);
        super.deinit();
    }

    private boolean enableSensor(short sensorIndex) {
        // 16 bytes fits the bare header exactly; the flip then sets limit 16 and position 0 so
        // nativeSend gets the whole header.
        ByteBuffer b = ByteBuffer.allocateDirect(16);
        VmiProto proto = new EnableSensor();
        proto.deviceIndex = sensorIndex;
        proto.writeHeader(b);
        ((Buffer) b).flip();
        return nativeSend(handle, b);
    }

    private boolean disableSensor(short sensorIndex) {
        // Same buffer handling as enableSensor, with flags 2 from DisableSensor.
        ByteBuffer b = ByteBuffer.allocateDirect(16);
        VmiProto proto = new DisableSensor();
        proto.deviceIndex = sensorIndex;
        proto.writeHeader(b);
        ((Buffer) b).flip();
        return nativeSend(handle, b);
    }
}

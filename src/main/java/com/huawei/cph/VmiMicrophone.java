/*
 * Turns microphone control messages into encoded replies and forwards captured audio as microphone
 * device traffic. createProto picks a message object by type, and each message writes the shared
 * 16-byte VmiProto header followed by its own fields. SetMicParams stores the requested sample
 * rate and channel count on the enclosing microphone. OpenMic later passes those stored values to
 * microphoneOnOpened, so parameters must be encoded before open for the callback to see them;
 * until then both are 0. Audio samples leave through sendFrame, and FrameData wraps raw payload
 * bytes with a header for device type 2.
 */
package com.huawei.cph;

import android.media.AudioFormat;

import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.StreamSample;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class VmiMicrophone extends VmiDevice {
    /**
     * Header plus raw audio bytes; deviceType 2 and deviceIndex 0 are fixed, so every frame is
     * addressed to microphone index 0.
     */
    public static class FrameData extends VmiProto {
        public final ByteBuffer payload;

        public FrameData(ByteBuffer payload) {
            this.msgType = 1;
            this.flags = 16;
            this.deviceType = 2; // microphone
            this.deviceIndex = 0;
            this.payload = payload;
        }

        @Override
        public void writeHeader(ByteBuffer b) {
            // Counts the 16 header bytes plus the payload, e.g. 640 audio bytes give 656; it must
            // be taken before the put below drains payload, which would leave 0 remaining.
            length = payload.remaining() + 16;
            super.writeHeader(b);
            ((Buffer) b.put(payload)).flip();
        }
    }

    /**
     * Inner, not static, so each message is bound to the microphone that created it and reads that
     * microphone's stored rate and channel count.
     */
    public class OpenMic extends VmiProto {
        public short encoding;
        public short bitDepth;

        @Override
        public int encode(ByteBuffer b) {
            // encoding and bitDepth are reset to 0 before every write, whatever they held.
            try {
                encoding = 0;
                bitDepth = 0;
                writeHeader(b);
                return b.position();
            } finally {
                // In finally, so the callback fires even when the header write throws, for example
                // when b has fewer than 20 bytes left.
                microphoneOnOpened(getSampleRate(VmiMicrophone.this), getChannelCount(VmiMicrophone.this));
            }
        }

        @Override
        public void writeHeader(ByteBuffer b) {
            // ORs bit 12 (0x1000) into the flags already on the object and keeps the lower bits.
            flags |= 1 << 12;
            // 20 = 16-byte header + two shorts.
            length = 20;
            super.writeHeader(b);
            b.putShort(encoding);
            b.putShort(bitDepth);
        }

        @Override
        public String toBriefString() {
            return this + "," + encoding + "," + bitDepth;
        }
    }

    public class CloseMic extends VmiProto {
        public short status;

        @Override
        public int encode(ByteBuffer b) {
            try {
                status = 0;
                writeHeader(b);
                return b.position();
            } finally {
                // Runs even if writing the reply fails.
                microphoneOnClosed();
            }
        }

        @Override
        public void writeHeader(ByteBuffer b) {
            flags |= 1 << 12;
            // 18 = 16-byte header + one status short.
            length = 18;
            super.writeHeader(b);
            b.putShort(status);
        }

        @Override
        public String toBriefString() {
            return this + "," + status;
        }
    }

    public class SetMicParams extends VmiProto {
        public short encoding;
        public short bitDepth;
        public int sampleRate;
        public short channelMask;
        public short status;

        @Override
        public int encode(ByteBuffer b) {
            // The values are stored before the reply is written, so a later OpenMic hands them to
            // microphoneOnOpened.
            setSampleRate(VmiMicrophone.this, sampleRate);
            // Only a mask of exactly CHANNEL_IN_STEREO (0xC) counts as stereo; any other mask,
            // including 0, gives one channel.
            setChannelCount(VmiMicrophone.this, channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            status = 0;
            writeHeader(b);
            return b.position();
        }

        @Override
        public String toDebugString() {
            return this + "," + encoding + "," + bitDepth + "," + sampleRate + "," + channelMask;
        }

        @Override
        public void writeHeader(ByteBuffer b) {
            flags |= 1 << 12;
            length = 18;
            super.writeHeader(b);
            b.putShort(status);
        }

        @Override
        public String toBriefString() {
            return this + "," + status;
        }

        @Override
        public void readHeader(ByteBuffer b) {
            super.readHeader(b);
            encoding = b.getShort();
            bitDepth = b.getShort();
            // The rate travels as a 16-bit field and the mask reads it unsigned: 48000 arrives as
            // the short -17536 and comes back as 48000; rates above 65535 cannot be carried.
            sampleRate = 0xFFFF & b.getShort();
            channelMask = b.getShort();
        }
    }

    /**
     * Both stay 0 until a SetMicParams is encoded.
     */
    public int sampleRate;
    public int channelCount;

    public VmiMicrophone() {
        super("VmiMicrophone", 2);
    }

    @Override
    public boolean sendFrame(FrameSample sample) {
        // Both sample kinds forward only their data buffer and return injectData's result.
        return injectData(sample.data);
    }

    @Override
    public boolean sendFrame(StreamSample sample) {
        return injectData(sample.data);
    }

    /**
     * Types 1, 2 and 3 give open, close and set-parameters messages; any other type returns null,
     * which the caller has to handle.
     */
    @Override
    public VmiProto createProto(int msgType) {
        switch (msgType) {
        case 1:
            return new OpenMic();
        case 2:
            return new CloseMic();
        case 3:
            return new SetMicParams();
        default:
            return null;
        }
    }

    @Override
    public VmiProto createFrameData(ByteBuffer payload) {
        return new FrameData(payload);
    }

    /**
     * Called from OpenMic.encode with the values last stored by SetMicParams.
     */
    public abstract void microphoneOnOpened(int sampleRate, int channelCount);
    public abstract void microphoneOnClosed();

    public static int getSampleRate(VmiMicrophone mic) {
        return mic.sampleRate;
    }

    /**
     * Returns its argument so the store can be used inline.
     */
    public static int setSampleRate(VmiMicrophone mic, int sampleRate) {
        mic.sampleRate = sampleRate;
        return sampleRate;
    }

    public static int getChannelCount(VmiMicrophone mic) {
        return mic.channelCount;
    }

    public static int setChannelCount(VmiMicrophone mic, int channelCount) {
        mic.channelCount = channelCount;
        return channelCount;
    }
}

package com.cylara.acsdk.core;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** One encoded media unit: the remaining bytes of data, with MediaCodec's buffer flags. */
public class StreamSample {
    /**
     * The bytes from position to limit are the unit, and counting them leaves position unmoved.
     */
    public ByteBuffer data;
    public int flags;

    public boolean isConfigFrame() {
        // Flags come from MediaCodec.BufferInfo, so a config frame can be tested separately from a
        // key frame.
        return (flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
    }

    public boolean isKeyFrame() {
        return (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }
}

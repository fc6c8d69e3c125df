package com.cylara.acsdk.core;

import java.nio.ByteBuffer;

/** One raw media frame (PCM audio or a camera picture): the remaining bytes of data are the payload. */
public class FrameSample {
    /**
     * The payload runs from position to limit. StreamSdkStats counts remaining(), so position must
     * sit at the payload start.
     */
    public ByteBuffer data;
}

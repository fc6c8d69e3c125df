/*
 * Counts frames and payload bytes of one outgoing stream; each reset logs the totals with the
 * media type and starts again from zero.
 */
package com.cylara.acsdk.media;

import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.Log;

/** Frame and byte counts of one outgoing media stream, logged and cleared on each reset. */
public class StreamSdkStats {
    private final String tag;
    private final int mediaType;
    private long frames;
    private long bytes;

    public StreamSdkStats(String tag, int mediaType) {
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public void reset() {
        // A period with no frames logs nothing.
        if (frames > 0) {
            Log.info(tag, "stats type=" + mediaType + ", frames=" + frames + ", bytes=" + bytes);
        }
        frames = 0;
        bytes = 0;
    }

    public void update(FrameSample frame) {
        // remaining() reads the size without moving the buffer's position.
        count(frame.data.remaining());
    }

    public void update(StreamSample frame) {
        count(frame.data.remaining());
    }

    private void count(int size) {
        frames++;
        bytes += size;
    }
}

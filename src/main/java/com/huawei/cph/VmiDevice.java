/*
 * Base for one native device channel named by handle: init and deinit open and close it, and
 * nativeSend writes a buffer to it. Native code delivers each incoming message to
 * vmiDeviceCallback, which reads the type at byte offset 2, has the subclass's createProto build a
 * handler, parses the message and sends whatever encode wrote. Outgoing data goes through
 * injectData, which has createFrameData wrap a payload into a reusable buffer. The sendFrame
 * overloads return false unless a subclass overrides them.
 */
package com.huawei.cph;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class VmiDevice {
    public final int handle;
    public final String TAG;

    /**
     * Cleared and reused for every reply; a reply larger than 64 KiB makes encode throw, and the
     * callback catches that.
     */
    public final ByteBuffer responseBuffer = ByteBuffer.allocateDirect(64 * 1024);
    public ByteBuffer cachedBuffer;

    public static class InputTouch {
        public int pointerID;
        public int action;
        public int touchX;
        public int touchY;
        public int pressure = 100;
        public int orientation;
        public int physicalWidth;
        public int physicalHeight;
        public long touchTime;

        public static native void nativeClassInit();
    }

    public VmiDevice(String tag, int handle) {
        this.TAG = tag;
        this.handle = handle;
        responseBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public static native void nativeClassInit();

    public boolean init(int res) {
        return nativeInit(handle, res);
    }

    public final boolean init() {
        return init(-1);
    }

    public void deinit() {
        nativeDeinit(handle);
    }

    /**
     * Reuses cachedBuffer while its capacity suffices and allocates a larger one otherwise, so it
     * only grows; clear hands it back at position 0 with its full capacity as limit.
     */
    private ByteBuffer obtainBuffer(int size) {
        if (cachedBuffer != null && cachedBuffer.capacity() < size)
            cachedBuffer = null;
        if (cachedBuffer == null) {
            cachedBuffer = ByteBuffer.allocateDirect(size);
            cachedBuffer.order(ByteOrder.BIG_ENDIAN);
        }
        return (ByteBuffer) ((Buffer) cachedBuffer).clear();
    }

    public abstract VmiProto createProto(int msgType);

    public abstract VmiProto createFrameData(ByteBuffer payload);


    public final boolean injectData(ByteBuffer payload) {
        // 16 header bytes plus the payload, so 1000 payload bytes need a 1016-byte buffer.
        ByteBuffer buf = obtainBuffer(16 + payload.remaining());
        VmiProto proto = createFrameData(payload);
        proto.writeHeader(buf);
        return nativeSend(handle, buf);
    }


    public void vmiDeviceCallback(ByteBuffer data) {
        try {
            data.order(ByteOrder.BIG_ENDIAN);
            int msgType = data.getShort(2);
            VmiProto request = createProto(msgType);
            request.readHeader(data);
            if ((request.flags & 0x1000) == 0)
                Log.info(TAG, "req:" + request.toDebugString());
            else
                Log.info(TAG, "rsp:" + request.toBriefString());

            ByteBuffer rspBuff = (ByteBuffer) ((Buffer) responseBuffer).clear();
            int response_length = request.encode(rspBuff);

            // Zero means no reply, as with the location enable and disable handlers; otherwise
            // exactly the encoded bytes are sent.
            if (response_length > 0) {
                Log.info(TAG, "rsp:" + request.toBriefString());
                ((Buffer) rspBuff).position(0).limit(response_length);
                nativeSend(handle, rspBuff);
            }
        }
        catch (Exception e) {
            Log.error(TAG, e.toString());
            e.printStackTrace();
        }
    }

    private native boolean nativeInit(int handle, int res);

    private native void nativeDeinit(int handle);

    public native boolean nativeSend(int device, ByteBuffer buffer);


    public boolean sendFrame(FrameSample frame) {
        return false;
    }

    public boolean sendFrame(AcsInput.SensorSample frame) {
        return false;
    }

    public boolean sendFrame(StreamSample frame) {
        return false;
    }

    public native static boolean nativeInjectKeyData(int deviceIndex, int keyCode);
    public native static boolean nativeInjectTouchData(InputTouch touch);
}

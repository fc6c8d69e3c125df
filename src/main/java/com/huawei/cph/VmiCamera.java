/*
 * Exposes a camera over a native device channel with handle 1. Each incoming request becomes,
 * through createProto, one of the nested message classes: readHeader parses it and encode writes a
 * big-endian reply made of a 16-byte header plus fields, with flag 0x1000 marking it as a reply.
 * OpenPreview records cameraId and the preview size, SetCameraParam updates the size from a
 * parameter string, and opening or closing the preview notifies the subclass through the abstract
 * hooks. Video goes the other way: sendFrame updates streamSdk and wraps the frame's bytes in a
 * FrameData that carries the last opened cameraId. Camera parameters travel as key=value pairs
 * separated by ';', converted by flattenParams and unflattenParams.
 */
package com.huawei.cph;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.StreamSdkStats;
import com.cylara.utils.Log;
import com.cylara.utils.StreamSdkContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class VmiCamera extends VmiDevice {
    /**
     * Field initializers run after VmiDevice's constructor, so TAG is already "VmiCamera" when the
     * stats object is built; OpenPreview resets it and each sendFrame call updates it.
     */
    public final StreamSdkStats streamSdk = new StreamSdkStats(TAG, AcsCore.VIDEO);
    /**
     * Set from the request's deviceIndex by OpenPreview and read by each FrameData constructor, so
     * frames carry the index of the latest opened camera, or 0 before any.
     */
    public short cameraId;

    /**
     * Written both by OpenPreview, from its width and height, and by SetCameraParam, from a
     * "preview-size" entry; whichever ran last wins.
     */
    public short previewWidth;
    public short previewHeight;

   public VmiCamera() {
       // Tag "VmiCamera" and handle 1 reach nativeInit and nativeSend through the base class.
       super("VmiCamera", 1);
   }

    /**
     * 获取设备参数
     */
    public class GetCameraParam extends VmiProto {
        public short               status;
        public String              params;

        @Override
        public int encode(ByteBuffer data) {
            // Asks the subclass for this camera's parameter string; a null or empty answer falls
            // back to defaultCameraParams, so the reply always carries a non-empty string. Because
            // the callback passes a cleared buffer, the returned position is the number of bytes
            // written.
            status = 0;
            params = getCameraCapabilities(deviceIndex);
            if (TextUtils.isEmpty(params)) {
                params = defaultCameraParams(StreamSdkContext.getContext());
                Log.info("VmiCamera", "Use default Camera.flatten cameraId=" + deviceIndex);
            } else {
                Log.info("VmiCamera", "Use client's Camera.flatten cameraId=" + deviceIndex);
            }
            writeHeader(data);
            return data.position();
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            byte[] byteParams = params.getBytes();
            // Bit 0x1000 marks a reply; vmiDeviceCallback tests it to log "req" or "rsp".
            flags |= 0x1000;
            // The length counts encoded bytes, not characters: 16 header bytes, 2 status bytes and
            // the parameter bytes, so a 100-byte string gives 118.
            length = byteParams.length + 18;
            super.writeHeader(data);
            data.putShort(status);
            data.put(byteParams);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + status + "," + params;
        }
    }

    /**
     * 设置设备参数
     */
    public class SetCameraParam extends VmiProto {
        public short               status;
        public String              params;

        @Override
        public int encode(ByteBuffer data) {
            // The reply holds only a status; the finally block then parses the received params and
            // updates the preview size. That block runs before encode returns, so the new size is
            // in place before the callback sends the reply. If parsing throws, for example on a
            // "preview-size" without an 'x' or a number beyond the short range, that exception
            // replaces the return value and the callback logs it without sending a reply.
            try {
                status = 0;
                writeHeader(data);
                return data.position();
            } finally {
                Map<String, String> map = unflattenParams(params);
                String previewSize = map.get("preview-size");
                if (!TextUtils.isEmpty(previewSize)) {
                    // "1280x720" splits into "1280" and "720", giving previewWidth 1280 and
                    // previewHeight 720.
                    String[] widthAndHeight = previewSize.split("x");
                    previewWidth = Short.valueOf(widthAndHeight[0]);
                    previewHeight = Short.valueOf(widthAndHeight[1]);
                    Log.info(TAG, "prev_width=" + previewWidth + ", prev_heigth=" + previewHeight);
                }
            }
        }

        @Override
        public String toDebugString() {
            return super.toString() + "," + params;
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            flags |= 0x1000;
            length = 18;
            super.writeHeader(data);
            data.putShort(status);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + status;
        }

        @Override
        public void readHeader(ByteBuffer data) {
            super.readHeader(data);
            // Every byte after the header is taken as the parameter string.
            int limit = data.remaining();
            byte[] array = new byte[limit];
            data.get(array);
            // drop a trailing NUL terminator if present; no bytes give empty params
            params = new String(array, 0, limit > 0 && array[limit - 1] == 0 ? limit - 1 : limit);
        }
    }

    /**
     * 获取设备信息
     */
    public static class GetCameraInfo extends VmiProto {
        public short           status;
        public byte            facing;
        public short           orientation;

        @Override
        public int encode(ByteBuffer data) {
            status = 0;
            // The device index is reused as the facing value: index 0 equals CAMERA_FACING_BACK
            // and is reported with orientation 90, and every other index is reported with 270.
            facing = (byte) deviceIndex;
            if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                orientation = 90;
            } else  {
                orientation = 270;
            }
            writeHeader(data);
            return data.position();
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            flags |= 0x1000;
            // 21 bytes: a 16-byte header, a 2-byte status, a 1-byte facing and a 2-byte
            // orientation.
            length = 21;
            super.writeHeader(data);
            data.putShort(status);
            data.put(facing);
            data.putShort(orientation);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + status + "," + facing + "," + orientation;
        }
    }

    /**
     * Request that carries preview width, height and orientation after the header; the reply holds
     * only a status.
     */
    public class OpenPreview extends VmiProto {
        public short               status;
        public short               width;
        public short               height;
        public short               orientation;

        @Override
        public int encode(ByteBuffer data) {
            try {
                // Storing the index and size before the reply lets later FrameData objects and
                // readers of previewWidth/previewHeight see the opened preview.
                cameraId = deviceIndex;

                previewWidth = width;
                previewHeight = height;
                status = 0;
                writeHeader(data);
                return data.position();
            } finally {
                // Runs after the status is written but before the callback sends it: stats restart
                // for the new preview, and the subclass gets the values that readHeader parsed.
                streamSdk.reset();
                cameraOnOpened(cameraId, width, height, orientation);
            }
        }

        @Override
        public String toDebugString() {
            return super.toString() + "," + width + "," + height + "," + orientation;
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            flags |= 0x1000;
            length = 18;
            super.writeHeader(data);
            data.putShort(status);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + status;
        }

        @Override
        public void readHeader(ByteBuffer data) {
            super.readHeader(data);
            // Three big-endian shorts follow the header in this fixed order; a shorter message
            // makes getShort throw, and the callback catches that.
            width = data.getShort();
            height = data.getShort();
            orientation = data.getShort();
        }
    }

    public class ClosePreview extends VmiProto {
        public short               status;

        @Override
        public int encode(ByteBuffer data) {
            try {
                status = 0;
                writeHeader(data);
                return data.position();
            } finally {
                // Runs after the status is written and before the callback sends the reply.
                cameraOnClosed();
            }
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            flags |= 0x1000;
            length = 18;
            super.writeHeader(data);
            data.putShort(status);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + status;
        }
    }

    public class GetCameraSize extends VmiProto {
        public short               width;
        public short               height;
        public short               format;

        @Override
        public int encode(ByteBuffer data) {
            // Replies with fixed values, width 0, height -1 and format -1, whatever the request
            // held.
            width = 0;
            height = -1;
            format = -1;
            writeHeader(data);
            return data.position();
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            flags |= 0x1000;
            // A 16-byte header plus three shorts.
            length = 22;
            super.writeHeader(data);
            data.putShort(width);
            data.putShort(height);
            data.putShort(format);
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + width + "," + height + "," + format;
        }
    }

    /**
     * Returns the flattened parameters for the given index; null or empty makes GetCameraParam use
     * defaultCameraParams.
     */
    public abstract String getCameraCapabilities(int cameraId);
    /**
     * Called from OpenPreview.encode with the parsed size and orientation, before the open reply
     * is sent.
     */
    public abstract void cameraOnOpened(int cameraId, int width, int height, int orientation);
    /**
     * Called from ClosePreview.encode before its reply goes out.
     */
    public abstract void cameraOnClosed();

    @Override
    public VmiProto createProto(int msgType) {
        VmiProto proto = null;
        // Any message type not listed here returns null, so readHeader in vmiDeviceCallback throws
        // and the request ends in the logged catch with no reply.
        switch (msgType) {
            case 1:
                proto = new GetCameraParam();
                break;
            case 3:
                proto = new GetCameraInfo();
                break;
            case 2:
                proto = new SetCameraParam();
                break;
            case 4:
                proto = new OpenPreview();
                break;
            case 5:
                proto = new ClosePreview();
                break;
            case 7:
                proto = new GetCameraSize();
                break;
        }
        return proto;
    }

    @Override
    public VmiProto createFrameData(ByteBuffer payload) {
        return new FrameData(payload);
    }

    /**
     * Outgoing video message with flags 8 and device type 1, whose payload follows the 16-byte
     * header.
     */
    public class FrameData extends VmiProto {
        public final ByteBuffer payload;

        public FrameData(ByteBuffer payload) {
            msgType = 1;
            flags = 8;
            deviceType = 1;
            deviceIndex = cameraId;
            this.payload = payload;
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            // A 4096-byte payload gives length 4112. The payload is then copied after the header
            // and the buffer is flipped, so nativeSend reads from position 0 up to the bytes
            // written; the put also moves the unsliced payload's own position to its limit.
            length = 16 + payload.remaining();
            super.writeHeader(data);
            ((Buffer) data.put(payload)).flip();
        }
    }

    @Override
    public boolean sendFrame(FrameSample frame) {
        // The frame is counted before its bytes go to injectData, whose send result is returned.
        streamSdk.update(frame);
        return injectData(frame.data);
    }

    @Override
    public boolean sendFrame(StreamSample frame) {
        streamSdk.update(frame);
        // Config and key frames are only logged with their size; every frame, these included, is
        // injected the same way.
        if (frame.isConfigFrame()) {
            Log.info(TAG, "STREAM_CONFIG_FRAME=" + frame.data.remaining());
            return injectData(frame.data);
        } else if (frame.isKeyFrame()) {
            Log.info(TAG, "STREAM_KEY_FRAME=" + frame.data.remaining());
            return injectData(frame.data);
        }
        return injectData(frame.data);
    }

    public static String defaultCameraParams(Context context) {
        // Parses a fixed template into an insertion-ordered map, then overrides the size entries:
        // the default preview, video and picture size becomes 1280x720, and only 1920x1080 and
        // 1280x720 are offered. The keys already exist, so put keeps their template positions in
        // the flattened result.
        Map<String, String> p = unflattenParams("preview-size=1920x1080;video-size=1920x1080;preferred-preview-size-for-video=1920x1080;preview-size-values=1920x1080,1600x720,1536x864,1440x1080,1280x960,1280x720,960x720,960x540,720x720,720x540,640x480,640x360,736x412,544x408,480x360,400x400,352x288,320x240,208x144,176x144;video-size-values=1920x1080,1600x720,1536x864,1440x1080,1280x960,1280x720,960x720,960x540,720x720,720x540,640x480,640x360,736x412,544x408,480x360,400x400,352x288,320x240,208x144,176x144;preview-format=yuv420sp;preview-format-values=yuv420p,yuv420sp;preview-frame-rate=30;preview-fps-range=14000,30000;preview-fps-range-values=(12000,12000),(14000,14000),(12000,15000),(15000,15000),(14000,20000),(20000,20000),(24000,24000),(14000,25000),(25000,25000),(14000,30000),(30000,30000);preview-frame-rate-values=12,14,15,20,24,25,30;picture-size=3264x2448;picture-size-values=3264x2448,3264x1840,3264x1472,2448x2448,2048x1536,1920x1080,1280x720,640x480,320x240;picture-format=jpeg;picture-format-values=jpeg;jpeg-thumbnail-width=512;jpeg-thumbnail-height=384;jpeg-thumbnail-size-values=0x0,208x208,512x256,528x256,512x288,480x320,528x352,512x384,512x512;jpeg-thumbnail-quality=90;jpeg-quality=90;rotation=0;whitebalance=auto;whitebalance-values=auto,incandescent,fluorescent,daylight,cloudy-daylight;effect=none;effect-values=none;antibanding=auto;antibanding-values=auto,50hz,60hz;scene-mode=auto;scene-mode-values=auto,action,portrait,landscape,night,night-portrait,theatre,beach,snow,fireworks,candlelight,;flash-mode=off;flash-mode-values=off,auto,on,torch;focus-mode=auto;focus-mode-values=infinity,auto,macro,continuous-video,continuous-picture;max-num-focus-areas=1;focus-areas=(0,0,0,0,0);focal-length=2.48;horizontal-view-angle=72.7828;vertical-view-angle=57.8654;exposure-compensation=0;max-exposure-compensation=4;min-exposure-compensation=-4;exposure-compensation-step=0.5;auto-exposure-lock=false;auto-exposure-lock-supported=true;auto-whitebalance-lock=false;auto-whitebalance-lock-supported=true;max-num-metering-areas=1;metering-areas=(0,0,0,0,0);zoom=0;max-zoom=99;zoom-ratios=100,109,118,127,136,145,154,163,172,181,190,200,209,218,227,236,245,254,263,272,281,290,299,309,318,327,336,345,354,363,372,381,390,399,409,418,427,436,445,454,463,472,481,490,499,509,518,527,536,545,554,563,572,581,590,599,609,618,627,636,645,654,663,672,681,690,699,709,718,727,736,745,754,763,772,781,790,799,809,818,827,836,845,854,863,872,881,890,899,909,918,927,936,945,954,963,972,981,990,999;zoom-supported=true;smooth-zoom-supported=false;focus-distances=Infinity,Infinity,Infinity;max-num-detected-faces-hw=10;max-num-detected-faces-sw=0;video-frame-format=android-opaque;recording-hint=false;video-stabilization=false;video-stabilization-supported=false;video-snapshot-supported=false");
        p.put("preview-size", "1280x720");
        p.put("preferred-preview-size-for-video", "1280x720");
        p.put("preview-size-values", "1920x1080,1280x720");
        p.put("video-size", "1280x720");
        p.put("video-size-values", "1920x1080,1280x720");
        p.put("picture-size", "1280x720");
        p.put("picture-size-values", "1920x1080,1280x720");
        return flattenParams(p);
    }

    public static String flattenParams(Map<String,String> p) {
        StringBuilder sb = new StringBuilder(128);
        // Joins the entries in map order as key=value separated by ';', so {a=1, b=2} gives
        // "a=1;b=2". deleteCharAt then removes the trailing ';', which means an empty map makes it
        // throw on index -1.
        for (String k : p.keySet()){
            sb.append(k);
            sb.append("=");
            sb.append(p.get(k));
            sb.append(";");
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }

    public static Map<String, String> unflattenParams(String flattened) {
        // LinkedHashMap keeps the input key order, so flattening the result gives the entries back
        // in the same order.
        Map<String, String> out = new LinkedHashMap<>();
        TextUtils.StringSplitter sp = new TextUtils.SimpleStringSplitter(';');
        sp.setString(flattened);
        for (String next : sp) {
            // Pieces without '=' are skipped. The split is at the first '=', so "k=a=b" gives key
            // "k" and value "a=b"; a repeated key keeps its first position but takes the last
            // value.
            int off = next.indexOf('=');
            if (off == -1) continue;
            String k = next.substring(0, off);
            String v = next.substring(off + 1);
            out.put(k, v);
        }
        return out;
    }
}

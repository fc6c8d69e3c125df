/*
 * Runs the location channel with handle 4: a successful init sends an enable request, and deinit
 * sends a disable request before closing the channel. Incoming messages of type 0 and 1 call the
 * subclass's onEnable and onDisable hooks and get no reply. Sensor samples and sendCellLocation
 * fill gpsInfo and cellInfo, and once both are set each update injects the two joined as one text
 * frame.
 */
package com.huawei.cph;

import android.text.TextUtils;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.utils.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class VmiLocation extends VmiDevice {
    /**
     * Nothing is sent until both gpsInfo and cellInfo are non-empty; after that, each update
     * resends the pair with the newest values.
     */
    public String gpsInfo;
    public String cellInfo;

    public VmiLocation() {
        super("VmiLocation", 4);
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public static class FrameData extends VmiProto {
        public final ByteBuffer payload;

        public FrameData(ByteBuffer payload) {
            msgType = 1;
            flags = 2;
            deviceType = 4;
            deviceIndex = 0;
            // slice gives the frame its own position, so the put in writeHeader leaves the
            // caller's buffer position unchanged.
            this.payload = payload.slice();
        }

        @Override
        public void writeHeader(ByteBuffer data) {
            length = 16 + payload.remaining();
            super.writeHeader(data);
            ((Buffer) data.put(payload)).flip();
        }
    }

    /**
     * Used in both directions: createProto builds it for incoming type 0, where readHeader calls
     * onEnable, and sendEnableRequest sends it as a header-only message with flags 0.
     */
    public class EnableLocation extends VmiProto {
        public EnableLocation() {
            msgType = 1;
            flags = 0;
            deviceType = 4;
            deviceIndex = 0;
            length = 16;
        }

        @Override
        public int encode(ByteBuffer data) {
            return 0;
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + result;
        }

        @Override
        public void readHeader(ByteBuffer data) {
            super.readHeader(data);
            onEnable();
        }
        public short               result;
    }

    /**
     * Counterpart of EnableLocation: incoming type 1 calls onDisable, and outgoing requests use
     * flags 1.
     */
    public class DisableLocation extends VmiProto {
        public DisableLocation() {
            msgType = 1;
            flags = 1;
            deviceType = 4;
            deviceIndex = 0;
            length = 16;
        }

        @Override
        public int encode(ByteBuffer data) {
            return 0;
        }

        @Override
        public String toBriefString() {
            return super.toString() + "," + result;
        }

        @Override
        public void readHeader(ByteBuffer data) {
            super.readHeader(data);
            onDisable();
        }
        public short                result;
    }

    @Override
    public VmiProto createFrameData(ByteBuffer payload) {
        return new FrameData(payload);
    }

    @Override
    public VmiProto createProto(int msgType) {
        VmiProto proto = null;
        switch (msgType) {
            case 0:
                proto = new EnableLocation();
                break;
            case 1:
                proto = new DisableLocation();
                break;
        }
        return proto;
    }

    private boolean sendLocation() {
        if(!TextUtils.isEmpty(gpsInfo) && !TextUtils.isEmpty(cellInfo)) {
            // "longitude=1.50000:latitude=2.25000" plus ":cell_type=GSM:mcc=1:mnc=2:lac=3:cid=4\n"
            // go out as one string, with the leading ':' of cellInfo separating the two parts.
            String location = gpsInfo + cellInfo;
            Log.info(TAG, location);
            return injectData(ByteBuffer.wrap(location.getBytes()));
        }

        return  false;
    }

    private boolean sendEnableRequest() {
        // Exactly 16 bytes, enough for the header alone; flip then makes nativeSend see those
        // bytes.
        ByteBuffer data = ByteBuffer.allocateDirect(16);
        VmiProto request = new EnableLocation();
        request.deviceIndex = 0;
        request.writeHeader(data);
        ((Buffer) data).flip();
        return nativeSend(handle, data);
    }

    private boolean sendDisableRequest() {

        ByteBuffer data = ByteBuffer.allocateDirect(16);
        VmiProto request = new DisableLocation();
        request.deviceIndex = 0;
        request.writeHeader(data);
        ((Buffer) data).flip();
        return nativeSend(handle, data);
    }

    public boolean sendCellLocation(String cellLocation) {
        // Ensures a leading ':' and a cell type, so "mcc=1:mnc=2" becomes
        // ":cell_type=GSM:mcc=1:mnc=2"; text that already contains "cell_type=" only gains the
        // colon if it lacks one.
        if(cellLocation.startsWith(":")) {
            cellInfo = cellLocation;
        }
        else {
            cellInfo = ":" + cellLocation;
        }

        if(!cellLocation.contains("cell_type=")) {
            cellInfo = ":cell_type=GSM" + cellInfo;
        }

        Log.info(TAG, "[mBsInfo-2]" + cellInfo);

        return sendLocation();
    }

    @Override
    public boolean sendFrame(AcsInput.SensorSample location) {
        boolean sendResult = false;
        // Type 100 fills gpsInfo and type 101 fills cellInfo, with the float values cut to int;
        // any other sensor type sends nothing and returns false.
        if(location.sensorType == 100) {
            // Longitude is values[1] and latitude values[2], with five decimals and a '.'
            // separator whatever the default locale.
            gpsInfo = String.format(Locale.US, "longitude=%.5f:latitude=%.5f",
                    location.values[1] , location.values[2]);
            Log.info(TAG, "[mGpsInfo]" + gpsInfo);
            sendResult = sendLocation();
        }
        else if(location.sensorType == 101) {
            cellInfo = String.format(Locale.US, ":cell_type=GSM:mcc=%d:mnc=%d:lac=%d:cid=%d\n",
                    (int)location.values[1],
                    (int)location.values[2],
                    (int)location.values[3],
                    (int)location.values[4]);

            Log.info(TAG, "[mBsInfo]" + cellInfo);
            sendResult = sendLocation();
        }
        return sendResult;
    }

    @Override
    public boolean init(int index) {
        boolean ret = super.init(index);
        if(ret) {
            // Sent only after native init succeeded; the request's own send result does not affect
            // the return value.
            sendEnableRequest();
        }

        return ret;
    }

    @Override
    public void deinit() {
        // Sent while the native channel is still open, before super.deinit closes it.
        sendDisableRequest();
        super.deinit();
    }
}

/*
 * Base message for the common 16-byte header: four shorts (type, flags, device type, device
 * index), an int length and two reserved shorts written as zero. Subclasses call writeHeader or
 * readHeader first, then append or read their own fields after it.
 */
package com.huawei.cph;

import java.nio.ByteBuffer;

public class VmiProto {
    public short msgType;
    public short flags;
    public short deviceType;
    public short deviceIndex;
    public int length;

    /**
     * Writes nothing and reports 0 bytes unless a subclass overrides it.
     */
    public int encode(ByteBuffer b) {
        return 0;
    }

    public String toDebugString() {
        return toString();
    }

    public void writeHeader(ByteBuffer b) {
        b.putShort(msgType);
        b.putShort(flags);
        b.putShort(deviceType);
        b.putShort(deviceIndex);
        b.putInt(length);
        b.putShort((short)0);
        b.putShort((short)0);
    }

    public String toBriefString() {
        return toString();
    }

    @Override
    public String toString() {
        return String.format("%d,0x%x,%d,%d,%d", msgType, flags, deviceType, deviceIndex, length);
    }

    /**
     * Consumes exactly the 16 bytes writeHeader produces, in the same order, discarding the two
     * reserved shorts.
     */
    public void readHeader(ByteBuffer b) {
        msgType = b.getShort();
        flags = b.getShort();
        deviceType = b.getShort();
        deviceIndex = b.getShort();
        length = b.getInt();
        b.getShort();
        b.getShort();
    }
}

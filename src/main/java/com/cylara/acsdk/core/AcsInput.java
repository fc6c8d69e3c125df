package com.cylara.acsdk.core;

/** Input samples handed to the player and to the cloud phone's virtual devices. */
public final class AcsInput {
    private AcsInput() {
    }

    public static class TouchSample {
    }

    public static class KeySample {
    }

    /** A sensor reading: sensorType is an android.hardware.Sensor type, or 100 (GPS) / 101 (cell). */
    public static class SensorSample {
        public int sensorType;
        public int valueCount;
        /**
         * The array is pre-sized to eight entries, so a reading cannot hold more than eight values
         * without replacing the array.
         */
        public float[] values = new float[8];
        public int accuracy;
    }
}

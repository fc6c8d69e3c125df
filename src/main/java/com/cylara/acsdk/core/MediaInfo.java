package com.cylara.acsdk.core;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;

/** Parameters of one media stream (video: codec 31 h264, 32 h265; audio: 101). */
public class MediaInfo {
    public int codec;
    public int profile;
    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public int iframeInterval;
    public int qmax;
    public int orientation;
    public int frameOrientation;
    public int sampleRate;
    public int channels;

    /**
     * Fills the fields of one media type from a capability Bundle whose keys are the field names
     * (bitrate in kbps); absent keys keep the current values.
     */
    public MediaInfo fromCapacity(int mediaType, Bundle capacity) {
        codec = capacity.getInt("codec", codec);
        bitrate = capacity.getInt("bitrate", bitrate);
        // Any media type other than 1 is treated as video, including unknown ones.
        if (AcsCore.isAudioType(mediaType)) {
            sampleRate = capacity.getInt("sampleRate", sampleRate);
            channels = capacity.getInt("channels", channels);
        } else {
            profile = capacity.getInt("profile", profile);
            width = capacity.getInt("width", width);
            height = capacity.getInt("height", height);
            fps = capacity.getInt("fps", fps);
            iframeInterval = capacity.getInt("iframeInterval", iframeInterval);
        }
        return this;
    }

    /** Turns the size to a Configuration orientation: portrait has the shorter width, landscape the longer. */
    public void applyOrientation(int orientation) {
        // A square size, or ORIENTATION_UNDEFINED, is left unchanged.
        if ((orientation == Configuration.ORIENTATION_PORTRAIT && width > height)
                || (orientation == Configuration.ORIENTATION_LANDSCAPE && width < height)) {
            int w = width;
            width = height;
            height = w;
        }
    }

    public static Point matchFrameAspectCph5(int width, int height, int range, int mode) {
        // This currently computes the same result as matchFrameAspectLegacy.
        return matchFrameAspect(width, height, range, mode);
    }

    public static Point matchFrameAspectLegacy(int width, int height, int range, int mode) {
        return matchFrameAspect(width, height, range, mode);
    }

    /**
     * The frame size with the aspect of width x height whose longer side is at most range (0: no
     * limit), each side rounded down to a multiple of mode; e.g. 1080x2400 in 1280 gives 576x1280.
     */
    private static Point matchFrameAspect(int width, int height, int range, int mode) {
        int longer = Math.max(width, height);
        if (range > 0 && longer > range) {
            // The product is widened to long because width times range can overflow an int.
            width = (int) ((long) width * range / longer);
            height = (int) ((long) height * range / longer);
        }
        // mode must be positive, since 0 throws ArithmeticException. Rounding down can trim up to
        // mode minus 1 pixels from each side.
        return new Point(width / mode * mode, height / mode * mode);
    }

    /** The encoder takes sizes in multiples of 8: the stream size keeps its aspect and is aligned. */
    public static void preferVideoParamsCph5(MediaInfo info) {
        // For example, 1080x2340 becomes 1080x2336.
        Point size = matchFrameAspectCph5(info.width, info.height, 0, 8);
        info.width = size.x;
        info.height = size.y;
    }

    public static void preferVideoParamsLegacy(MediaInfo info) {
        Point size = matchFrameAspectLegacy(info.width, info.height, 0, 8);
        info.width = size.x;
        info.height = size.y;
    }

    /** Sets the codec named "h264" (31) or "h265" (32), then the preferred sizes; any other name throws. */
    public static MediaInfo preferVideoParams(MediaInfo info, String preferredCodec, boolean legacy) {
        // A null preferredCodec throws NullPointerException from the switch.
        switch (preferredCodec) {
            case "h264":
                info.codec = 31;
                break;
            case "h265":
                info.codec = 32;
                break;
            default:
                throw new IllegalArgumentException("codec " + preferredCodec);
        }
        if (legacy) {
            preferVideoParamsLegacy(info);
        } else {
            preferVideoParamsCph5(info);
        }
        return info;
    }
}

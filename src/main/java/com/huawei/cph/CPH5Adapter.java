/*
 * Routes frame-aspect matching, display-aspect changes, video parameter preference and screenshot
 * sizing to either the Cph5 or the Legacy variant of the same helper, chosen by the shared static
 * flag useCph5_0. Each shorter overload fills in mode 8 and forwards to its full form. The full
 * form reads the flag at call time, so a change to the flag affects every later call.
 */
package com.huawei.cph;

import android.graphics.Point;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.ScreenUtils;

public final class CPH5Adapter {

    /**
     * Computed once when this class is first loaded, from CPHMediaEngine.cph5_0(). Later changes
     * to disableCph5_0 do not reach it, so enableCph5_0 is the way to switch afterwards.
     */
    public static boolean useCph5_0 = CPHMediaEngine.cph5_0();

    public static void enableCph5_0(boolean enable) {
        CPH5Adapter.useCph5_0 = enable;
    }

    public static Point matchFrameAspect(int width, int height, int range) {
        return CPH5Adapter.matchFrameAspect(width, height, range, 8);
    }

    public static Point matchFrameAspect(int width, int height, int range, int mode) {
        return useCph5_0 ? MediaInfo.matchFrameAspectCph5(width, height, range, mode)
                : MediaInfo.matchFrameAspectLegacy(width, height, range, mode);
    }

    public static boolean changeDisplayAspect(int displayId, Point frameSize) {
        return CPH5Adapter.changeDisplayAspect(displayId, frameSize, 8);
    }

    public static boolean changeDisplayAspect(int displayId, Point frameSize, int mode) {
        return useCph5_0 ? MediaHelper.changeDisplayAspectCph5(displayId, frameSize, mode)
                : MediaHelper.changeDisplayAspectLegacy(displayId, frameSize, mode);
    }

    public static void preferVideoParams(MediaInfo mediaInfo) {
        if (useCph5_0) {
            MediaInfo.preferVideoParamsCph5(mediaInfo);
        } else {
            MediaInfo.preferVideoParamsLegacy(mediaInfo);
        }
    }

    public static void preferVideoParams(MediaInfo mediaInfo, String preferredCodec) {
        // Passes false on the Cph5 path and true on the legacy path. Any exception from the
        // codec-specific call falls back to the one-argument overload, which drops preferredCodec.
        try {
            if (useCph5_0) {
                MediaInfo.preferVideoParams(mediaInfo, preferredCodec, false);
            } else {
                MediaInfo.preferVideoParams(mediaInfo, preferredCodec, true);
            }
        } catch (Exception e) {
            preferVideoParams(mediaInfo);
        }
    }

    public static boolean screenshotWmsize(float nativeScale, int width, int height) {
        return CPH5Adapter.screenshotWmsize(nativeScale, width, height, 8);
    }

    public static boolean screenshotWmsize(float nativeScale, int width, int height, int mode) {
        return useCph5_0 ? ScreenUtils.screenshotWmsizeCph5(nativeScale, width, height, mode)
                : ScreenUtils.screenshotWmsizeLegacy(nativeScale, width, height, mode);
    }

}

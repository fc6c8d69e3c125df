/*
 * Resizes a cloud phone display to match a stream frame's aspect. The real screen's shorter side
 * is kept and the longer side is scaled to the frame's aspect. Both sides are then rounded down to
 * a multiple of mode, and the size is set through the media engine.
 */
package com.cylara.acsdk.media;

import android.graphics.Point;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.utils.Log;
import com.cylara.utils.ScreenUtils;
import com.huawei.cph.CPHMediaEngine;

/** Display changes on the cloud phone, made through its media engine. */
public final class MediaHelper {
    private static final String TAG = "MediaHelper";

    private MediaHelper() {
    }

    public static boolean changeDisplayAspectCph5(int displayId, Point frameSize, int mode) {
        Point size = displaySize(frameSize);
        return setPhysicalResolution(displayId, MediaInfo.matchFrameAspectCph5(size.x, size.y, 0, mode));
    }

    public static boolean changeDisplayAspectLegacy(int displayId, Point frameSize, int mode) {
        Point size = displaySize(frameSize);
        return setPhysicalResolution(displayId, MediaInfo.matchFrameAspectLegacy(size.x, size.y, 0, mode));
    }

    /** The real screen's shorter side is kept and the longer one follows the frame's aspect. */
    private static Point displaySize(Point frameSize) {
        Point real = ScreenUtils.getRealScreenSize();
        int shorter = Math.min(real.x, real.y);
        // E.g. a 720x1280 frame on a 1080x2400 screen gives 1080x1920; integer division truncates,
        // and a zero frame side would throw.
        return frameSize.x <= frameSize.y
                ? new Point(shorter, shorter * frameSize.y / frameSize.x)
                : new Point(shorter * frameSize.x / frameSize.y, shorter);
    }

    private static boolean setPhysicalResolution(int displayId, Point size) {
        // displayId is only logged; the engine call takes no display.
        Log.info(TAG, "display " + displayId + " -> " + size.x + "x" + size.y);
        return CPHMediaEngine.nativeSetPhysicalResolution(size.x, size.y);
    }
}

package com.cylara.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.cylara.acsdk.core.MediaInfo;
import com.huawei.cph.CPHMediaEngine;

/** The screen of the cloud phone: its real size, and the size screenshots are taken at. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The real size of the default display in pixels, decorations included. */
    public static Point getRealScreenSize() {
        // A context is needed even though only the default display is read.
        WindowManager wm = (WindowManager) StreamSdkContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * Sets the physical resolution to width x height scaled by nativeScale, each side a multiple
     * of mode; false when the engine refuses it.
     */
    public static boolean screenshotWmsizeCph5(float nativeScale, int width, int height, int mode) {
        // For example, 720x1280 at scale 1.5 gives 1080x1920, and with mode 16 that becomes
        // 1072x1920. mode must be positive.
        Point size = MediaInfo.matchFrameAspectCph5(Math.round(width * nativeScale), Math.round(height * nativeScale), 0, mode);
        return CPHMediaEngine.nativeSetPhysicalResolution(size.x, size.y);
    }

    public static boolean screenshotWmsizeLegacy(float nativeScale, int width, int height, int mode) {
        Point size = MediaInfo.matchFrameAspectLegacy(Math.round(width * nativeScale), Math.round(height * nativeScale), 0, mode);
        return CPHMediaEngine.nativeSetPhysicalResolution(size.x, size.y);
    }
}

package com.cylara.acsdk.adapter;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Loads the stand-in native libraries once per JVM the way the program does: a VFS image is made
 * of the built libraries that JniNative takes from the image, then JniNative.StreamSdkW(context,
 * image) loads everything. Call it from @Before: the application exists only inside a test.
 */
public final class NativeLibs {
    private static boolean loaded;

    private NativeLibs() {
    }

    public static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        File natives = new File(System.getProperty("java.library.path").split(File.pathSeparator)[0]);
        File image = new File(context.getCacheDir(), "test.vfs");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(image))) {
            for (String entry : JniNative.StreamSdkQ(com.cylara.utils.StreamSdkQ.StreamSdkW())) {
                zip.putNextEntry(new ZipEntry(entry));
                Files.copy(new File(natives, new File(entry).getName()).toPath(), zip);
                zip.closeEntry();
            }
        }
        JniNative.StreamSdkW(context, image);
        loaded = true;
    }
}

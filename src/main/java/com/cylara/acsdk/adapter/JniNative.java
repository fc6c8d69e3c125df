/*
 * Loads the SDK's native libraries and exposes native entry points for class registration,
 * initialization, fingerprints, a cipher and key stores. loadLibraries first loads the vfs
 * library, then the third-party libraries held in a VFS, and then the SDK libraries by name. Any
 * throwable along that path switches to copying every library into a private directory and loading
 * each one by absolute path. The cipher and key stores are built lazily by native calls and cached
 * in public static fields.
 */
package com.cylara.acsdk.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.cylara.acsdk.codec.JniCodec;
import com.cylara.acsdk.gles.EglRender;
import com.cylara.acsdk.vfs.VFS;
import com.cylara.utils.Log;
import com.cylara.utils.HexUtils;
import com.cylara.utils.FileUtils;
import com.cylara.utils.AppProcess;
import com.cylara.utils.LibDirUtils;

import java.io.File;
import java.security.KeyStore;

import javax.crypto.Cipher;

public final class JniNative {
    private static final String TAG = "JniNative";

    // Loads the SDK libraries through the VFS; falls back to loadFromPrivateDir(Context, File) on failure.
    public static void loadLibraries(Context context, File vfs) {
        Log.info(TAG, "nativeLibraryDir=" + context.getApplicationInfo().nativeLibraryDir);
        Log.info(TAG, "CPU_ABI=" + Build.CPU_ABI + "," + Build.VERSION.SDK_INT
                + "; getLibCpuAbi=" + AppProcess.getLibCpuAbi());

        // The vfs library is loaded outside the try, so a failure here reaches the caller instead
        // of triggering the private-directory fallback.
        System.loadLibrary("vfs");
        try {
            VFS v = openVfs(context, vfs);
            // Paths are prefixed with the ABI from getLibCpuAbi; for arm64-v8a the first entry is
            // arm64-v8a/libyuv.so.
            v.load(vfsLibraryPaths(AppProcess.getLibCpuAbi()));
            v.clear();

            String[] libs = libraryNames();
            for (String l : libs) System.loadLibrary(l);
        } catch (Throwable t) {
            Log.error(TAG, t.toString());
            t.printStackTrace();
            loadFromPrivateDir(context, vfs);
        }
    }

    /**
     * Registers native class bindings; the libraries from loadLibraries(Context, File) must already
     * be loaded, or each call throws UnsatisfiedLinkError.
     */
    public static void classInit() {
        nativeClassInit();

        AcsPlayer.classInit();
        JniCodec.nativeClassInit();
        EglRender.nativeClassInit();
    }

    public static VFS openVfs(Context context, File vfs) {
        // A supplied file is used only if it is non-null and exists; otherwise the VFS is opened
        // from the ABI and VFS.VFS_DAT.
        return (vfs != null && vfs.exists())
                ? new VFS(context, vfs)
                : new VFS(context, AppProcess.getLibCpuAbi(), VFS.VFS_DAT);
    }

    // Library names for System.loadLibrary.
    public static String[] libraryNames() {
        return new String[] {
                "acsdk-framework",
                "acsdk-consumer",
                "acsdk-shared",
                "acsplayer",
        };
    }

    // Library file names in the order they are loaded from the private lib dir.
    public static String[] libraryFiles() {
        return new String[] {
                "libyuv.so",
                "libopenssl.so",
                "libopus.so",
                "libacsdk-framework.so",
                "libacsdk-consumer.so",
                "libacsdk-shared.so",
                "libacsplayer.so",
        };
    }

    // Paths of the libraries stored in the VFS for the given ABI.
    public static String[] vfsLibraryPaths(String cpuAbi) {
        return new String[] {
                cpuAbi + "/libyuv.so",
                cpuAbi + "/libopenssl.so",
                cpuAbi + "/libopus.so",
        };
    }

    // Copies the native libraries into the app's private lib dir and loads them from there.
    public static void loadFromPrivateDir(Context context, File vfs) {
        File libs = context.getDir("lib", Context.MODE_PRIVATE);
        LibDirUtils.prepare(context, libs);

        ApplicationInfo appInfo = context.getApplicationInfo();
        // Every file in the installed native library directory is copied into the private
        // directory, and the VFS libraries are then extracted next to them.
        for (String name : new File(appInfo.nativeLibraryDir).list()) {
            FileUtils.copyToDir(new File(appInfo.nativeLibraryDir, name), libs);
        }

        VFS v = openVfs(context, vfs);
        v.pick(vfsLibraryPaths(AppProcess.getLibCpuAbi()), libs);
        v.clear();

        String[] files = libraryFiles();
        // System.load needs an absolute path, so each library is loaded from the private copy in
        // the order given by libraryFiles.
        for (String file : files) System.load(new File(libs, file).getPath());
    }

    public static native void nativeClassInit();

    public static native void nativeInit(String deviceId, String p2Pconfig);

    public static native void nativeDeinit();

    public static native void nativeRelease();

    public static native byte[] nativeGenfp(String any, String digest);

    public static native Cipher nativeCipher();

    public static native KeyStore wssKeyStore(String dirPath, boolean httpFlags);

    public static String genFingerprint(String any, String digest) {
        // The native fingerprint bytes are returned as a hex string.
        return HexUtils.toHex(nativeGenfp(any, digest));
    }

    public static KeyStore getKeyStore(boolean httpFlags) {
        // Both stores are created together, in the cache directory, whenever either one is
        // missing. For example, a first call with httpFlags true builds both stores and returns
        // the HTTP one.
        if (keyStore == null || httpKeyStore == null) {
            File dir = AppProcess.getContext().getCacheDir();
            keyStore = wssKeyStore(dir.getPath(), false);
            httpKeyStore = wssKeyStore(dir.getPath(), true);
        }

        return httpFlags ? httpKeyStore : keyStore;
    }

    public static KeyStore getKeyStore() {
        return getKeyStore(false);
    }

    public static Cipher getCipher() {
        // The cipher is created once and reused; if nativeCipher returns null, the next call tries
        // again.
        if (cipher == null) cipher = nativeCipher();
        return cipher;
    }

    /**
     * These caches are filled by getKeyStore(boolean) and getCipher().
     */
    public static KeyStore keyStore;
    public static KeyStore httpKeyStore;
    public static Cipher cipher;
}

package com.cylara.acsdk.vfs;

import android.content.Context;

import com.cylara.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The image the SDK ships its third-party native libraries in: a zip of "<abi>/lib*.so" entries.
 * Libraries are extracted into a private folder to be loaded from there.
 */
public final class VFS {
    /** The image in the assets, one per ABI: assets/<abi>/acsdk.vfs. */
    public static final String VFS_DAT = "acsdk.vfs";

    private final File image;
    private final File dir;
    /**
     * This holds the files clear() deletes: the copied image and the libraries from load(), but
     * not the files from pick().
     */
    private final List<File> extracted = new ArrayList<>();

    public VFS(Context context, File image) {
        // This image is the caller's file and is not recorded, so clear() never deletes it.
        this.image = image;
        this.dir = context.getDir("vfs", Context.MODE_PRIVATE);
    }

    /** Opens the image shipped in the assets for cpuAbi. */
    public VFS(Context context, String cpuAbi, String dat) {
        this.dir = context.getDir("vfs", Context.MODE_PRIVATE);
        this.image = new File(dir, dat);
        try (InputStream in = context.getAssets().open(cpuAbi + "/" + dat)) {
            // An existing copy of the image is overwritten. A failed copy throws
            // UncheckedIOException, and the partial file is left behind.
            copy(in, image);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        extracted.add(image);
    }

    /** Extracts the entries and loads them in the given order. */
    public void load(String[] entries) {
        for (String entry : entries) {
            File lib = extract(entry, dir);
            extracted.add(lib);
            // System.load throws UnsatisfiedLinkError on failure. Libraries loaded before that
            // stay loaded and stay recorded for clear().
            System.load(lib.getPath());
        }
    }

    /** Extracts the entries into libs under their base names; they stay there. */
    public void pick(String[] entries, File libs) {
        for (String entry : entries) {
            // These files are not recorded, so clear() leaves them.
            extract(entry, libs);
        }
    }

    /** Removes what load extracted; loaded libraries stay loaded. */
    public void clear() {
        for (File f : extracted) {
            f.delete();
        }
        extracted.clear();
    }

    private File extract(String entry, File to) {
        // Only the base name is kept, so two entries with the same file name in different folders
        // overwrite each other.
        File out = new File(to, new File(entry).getName());
        // The zip is reopened for every entry.
        try (ZipFile zip = new ZipFile(image)) {
            ZipEntry e = zip.getEntry(entry);
            if (e == null) {
                // A missing entry surfaces as an UncheckedIOException wrapping this exception.
                throw new FileNotFoundException(image + ": " + entry);
            }
            // A new file each time: writing over a library that is mapped would change it in place.
            out.delete();
            try (InputStream in = zip.getInputStream(e)) {
                copy(in, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static void copy(InputStream in, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            FileUtils.copy(in, os);
        }
    }
}

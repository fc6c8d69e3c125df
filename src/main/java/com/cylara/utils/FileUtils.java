package com.cylara.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * File copies.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies src into dstDir under the same name, replacing a file there. */
    public static void copyToDir(File src, File dstDir) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(dstDir, src.getName()))) {
            copy(in, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies what is left of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end. With a non-empty buffer it never returns 0, so this test
        // means "until end of stream".
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}

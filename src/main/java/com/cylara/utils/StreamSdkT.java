package com.cylara.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File copies.
 */
public final class StreamSdkT {
    private StreamSdkT() {
    }

    /** Copies src into dstDir under the same name, replacing a file there. */
    public static void StreamSdkQ(File src, File dstDir) {
        try {
            Files.copy(src.toPath(), new File(dstDir, src.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

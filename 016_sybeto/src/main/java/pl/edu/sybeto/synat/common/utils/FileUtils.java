package pl.edu.sybeto.synat.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates a new empty directory in the system temporary directory, its name starting with the
     * prefix.
     */
    public static File createTempDir(String prefix) {
        // Wraps the IOException unchecked so callers need no throws clause. The directory is not
        // removed here; the caller has to delete it.
        try {
            return Files.createTempDirectory(prefix).toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}

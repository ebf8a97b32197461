/*
 * Reads a whole file into a byte array through java.nio; the class holds only static helpers and
 * cannot be instantiated.
 */
package pl.edu.sybeto.synat.importer.common.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the importers.
 */
public final class FileTools {

    private FileTools() {
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

}

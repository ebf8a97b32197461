/*
 * Orders files by their file-system creation time, oldest first, and falls back to comparing file
 * names when the times are equal or the attributes cannot be read.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2.directory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic file comparator operating on files creation date, falling back to file names
 *
 */
public class FileCreationDateComparator implements Comparator<File> {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileCreationDateComparator.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(File o1, File o2) {
        try {
            BasicFileAttributes file1Attr = Files.readAttributes(o1.toPath(), BasicFileAttributes.class);
            BasicFileAttributes file2Attr = Files.readAttributes(o2.toPath(), BasicFileAttributes.class);
            // Creation times compare chronologically, so an earlier first file yields a negative
            // result.
            int result = file1Attr.creationTime().compareTo(file2Attr.creationTime());
            if (result != 0) {
                return result;
            }
        } catch (IOException e) {
            // A read failure on either file is logged and not rethrown, so the name comparison
            // below decides the order.
            LOGGER.warn("Couldn't determine file creation date", e);
        }
        // Example: two files created at the same instant named "a" and "b" give a negative value,
        // placing "a" first.
        return o1.getName().compareTo(o2.getName());
    }

}

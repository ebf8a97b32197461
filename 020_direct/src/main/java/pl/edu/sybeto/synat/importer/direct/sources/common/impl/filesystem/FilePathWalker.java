package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.commons.lang.NullArgumentException;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.AcceptAllVisitor;

/**
 * This class allows for iterating recursively over files and directories, starting in the root directory
 * passed in {@code listFiles}. Which paths are accepted is decided by the visitor given.
 * 
 * The order of files and directories in each directory is given by the comparator. Moreover, iterator may
 * or may not return directories, depending on the second parameter passed in constructor.
 *
 */
public class FilePathWalker {

    /**
     * Directories sort before files, and entries of the same kind sort by file name.
     */
    public static final Comparator<Path> PATH_COMPARATOR = new Comparator<Path>() {
        @Override
        public int compare(Path o1, Path o2) {
            if (Files.isDirectory(o1) && !Files.isDirectory(o2)) {
                // Only the sign of the result counts, so MIN_VALUE and MAX_VALUE act like -1 and
                // 1; never negate these values, because -MIN_VALUE overflows back to MIN_VALUE.
                return Integer.MIN_VALUE;
            } else if (Files.isDirectory(o2) && !Files.isDirectory(o1)) {
                return Integer.MAX_VALUE;
            } else {
                // Equal names in one directory cannot occur, so zero here never merges distinct
                // entries of one listing.
                return o1.getFileName().compareTo(o2.getFileName());
            }
        }
    };

    private final Comparator<Path> comparator;
    private final boolean returnDirectories;

    /**
     * Creates a walker ordering paths by {@link #PATH_COMPARATOR} and returning files only.
     */
    public FilePathWalker() {
        this(PATH_COMPARATOR, false);
    }

     /**
     * The constructor which allows to choose the ordering of path elements.
     * @param comparator
     *            allows to arrange paths in certain order. The elements of directory
     *            will be ordered by the passed comparator.
     * @param returnDirectories
     *            true if directories traversed should be returned with all the files
     */
    public FilePathWalker(Comparator<Path> comparator, boolean returnDirectories) {
        this.comparator = comparator;
        this.returnDirectories = returnDirectories;
    }

    /**
     * Returns a recursive iterator of path objects, accepting all paths.
     * @param rootDirectory
     *            the directory files will be looked for
     *
     */
    public Iterator<Path> listFiles(Path rootDirectory) {
        return listFiles(rootDirectory, new AcceptAllVisitor());
    }

    /**
     * Returns a recursive iterator of path objects, arranged by the comparator passed in constructor.
     *
     * @param rootDirectory
     *            the directory files will be looked for
     * @param visitor
     *            the mechanism which decides whether path will
     *            be accepted by iterator.
     *
     * @return iterator of paths
     *
     */
    public Iterator<Path> listFiles(Path rootDirectory, FileVisitor<Path> visitor) {
        // Both checks run when listFiles is called, before any lazy traversal begins.
        if (rootDirectory == null) {
            throw new NullArgumentException("rootDirectory");
        }
        if (!Files.isDirectory(rootDirectory)) {
            throw new IllegalArgumentException("rootDirectory must be a directory");
        }
        // Every call returns a new iterator, and no listing happens until it is first used.
        FilePathIterator iterator = new FilePathIterator(rootDirectory, comparator, visitor, returnDirectories);
        return iterator;
    }

}

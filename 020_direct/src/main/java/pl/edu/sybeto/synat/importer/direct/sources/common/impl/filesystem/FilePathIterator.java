package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.PeekingIterator;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.ConfigurationException;
import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.WrongSourceException;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.DelayedStartVisitor;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors.ResumptionVisitor;

/**
 * This class represents a recursive iterator of paths. The ordering of files is given by the comparator.<br>
 * In every step (directory processing) the iterator looks for files and (visitor specific) directories in the current
 * directory.
 * Files and directories found are processed by the visitor.
 *
 * @see FilePathWalker
 *
 */
public class FilePathIterator implements Iterator<Path> {

    private LazyInitializer<PeekingIterator<Path>> currentIterator;
    private final Comparator<Path> comparator;
    private final Path rootPath;
    private final FileVisitor<Path> visitor;
    private final boolean returnDirectories;

    /**
     * Creates the FilePathIterator.
     * 
     * @param rootPath
     *            the initial directory in which iterator should start the processing
     * @param comparator
     *            a function by which files will be ordered
     * @param visitor
     *            a visitor which decides whether files and directories will be accepted
     * @param returnDirectories
     *            indicates whether directories should be returned (or only the files)
     */
    public FilePathIterator(final Path rootPath, Comparator<Path> comparator,
            FileVisitor<Path> visitor, boolean returnDirectories) {
        this.comparator = comparator;
        this.rootPath = rootPath;
        this.visitor = visitor;

        // A resumption visitor relies on a fixed order, so it cannot run without a comparator.
        if (comparator == null && visitor instanceof ResumptionVisitor) {
            throw new ConfigurationException();
        }

        this.returnDirectories = returnDirectories;

        currentIterator = new LazyInitializer<PeekingIterator<Path>>() {
            @Override
            protected PeekingIterator<Path> initialize() throws ConcurrentException {
                // The root is offered to visitFile, and it is returned first only if accepted and
                // directories are wanted.
                FileVisitResult directoryAccepted = getFileAcceptance(rootPath);
                // Listing and visiting happen before the root check is used, so visitor side
                // effects occur even for a rejected root.
                Iterator<Path> pathIterator = getPathsIterator(rootPath);
                if (directoryAccepted == FileVisitResult.CONTINUE && returnDirectories) {
                    pathIterator = Iterators.concat(Iterators.forArray(rootPath), pathIterator);
                }
                return Iterators.peekingIterator(pathIterator);
            }
        };
    }

    /**
     * The main function of this class. It processes the rootPath (and all subdirectories) following the visitor rules
     * and constraints. Accepted subdirectories are returned before the files of the directory, each group in the
     * order given by the comparator.
     *
     * @param rootPath
     *            directory which iterator will process.
     */
    private Iterator<Path> getPathsIterator(Path rootPath) {
        // Each directory is listed eagerly, and every accepted subdirectory builds its child
        // iterator at once, so visitor state advances in comparator order.
        try (DirectoryStream<Path> currentStream = Files.newDirectoryStream(rootPath)) {
            Iterator<Path> directoryContent = currentStream.iterator();

            List<Path> paths = new ArrayList<>();

            if (comparator != null) {
                // The TreeSet drops paths the comparator ranks equal, so a comparator returning 0
                // for distinct paths loses entries.
                Set<Path> sortedPaths = new TreeSet<>(comparator);
                Iterators.addAll(sortedPaths, directoryContent);
                directoryContent = sortedPaths.iterator();
            }

            List<Iterator<Path>> childIterators = new ArrayList<>();

            while (directoryContent.hasNext()) {
                Path path = directoryContent.next();
                FileVisitResult result;
                boolean isDirectory = Files.isDirectory(path);
                if (isDirectory) {
                    result = getDirectoryTraversalResult(path);
                } else {
                    result = getFileAcceptance(path);
                }

                // SKIP_SUBTREE drops just this entry, while TERMINATE discards this directory's
                // collected results and returns nothing.
                if (result == FileVisitResult.SKIP_SUBTREE) {
                    continue;
                } else if (result == FileVisitResult.TERMINATE) {
                    return ImmutableSet.<Path>of().iterator();
                }

                if (isDirectory && result == FileVisitResult.CONTINUE) {
                    FilePathIterator childIterator = new FilePathIterator(path, comparator, visitor, returnDirectories);
                    boolean shouldAcceptDirectory = false;
                    // Once a delayed-start visitor has found its start point, a directory is kept
                    // even if it looks empty.
                    if (visitor instanceof DelayedStartVisitor) {
                        shouldAcceptDirectory = ((DelayedStartVisitor) visitor).foundFirst();
                    }
                    // Calling hasNext here forces the child listing, so empty directories are
                    // dropped.
                    shouldAcceptDirectory = shouldAcceptDirectory || childIterator.hasNext();

                    if (shouldAcceptDirectory) {
                        childIterators.add(Iterators.peekingIterator(childIterator));
                    }
                    continue;
                } else if (result == FileVisitResult.SKIP_SIBLINGS) {
                    break;
                }
                paths.add(path);
            }
            // Subdirectory contents come before this directory's own files.
            childIterators.add(paths.iterator());
            return Iterators.concat(childIterators.iterator());
        } catch (IOException e) {
            // Any listing error surfaces as a WrongSourceException naming the directory.
            throw new WrongSourceException("Wrong path: " + rootPath);
        }
    }

    /**
     * An IOException from the visitor is treated as TERMINATE.
     */
    private FileVisitResult getDirectoryTraversalResult(Path rootPath) {
        FileVisitResult visitResult;
        try {
            visitResult = visitor.preVisitDirectory(rootPath, null);
        } catch (IOException e) {
            visitResult = FileVisitResult.TERMINATE;
        }
        return visitResult;
    }

    @Override
    public boolean hasNext() {
        try {
            PeekingIterator<Path> peekingIterator = currentIterator.get();
            return peekingIterator.hasNext();
        } catch (ConcurrentException e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * An IOException from the visitor is treated as TERMINATE.
     */
    private FileVisitResult getFileAcceptance(Path path) {
        FileVisitResult visitResult;
        try {
            visitResult = visitor.visitFile(path, null);
        } catch (IOException e) {
            visitResult = FileVisitResult.TERMINATE;
        }
        return visitResult;
    }

    @Override
    public Path next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        try {
            PeekingIterator<Path> peekingIterator = currentIterator.get();
            return peekingIterator.next();
        } catch (ConcurrentException e) {
            throw new ConfigurationException(e);
        }
    }

    public Path getRootPath() {
        return rootPath;
    }

    @Override
    public void remove() {
        throw new NotImplementedException();
    }
}

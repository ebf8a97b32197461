/*
 * A file visitor that lets the walk enter its root and hands the pre-visit of every other
 * directory to an optional delegate, set in the constructor or later through setDelegate. Entries
 * reported through visitFile let the walk go on only when they are directories holding at least
 * one regular file. Any other entry returns SKIP_SIBLINGS, so the rest of its parent's listing is
 * not visited.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public class AcceptDirectoriesWithFilesVisitor extends AcceptAllVisitor {

    private final Path rootPath;

    private FileVisitor<Path> delegate;

    public AcceptDirectoriesWithFilesVisitor(Path rootPath, FileVisitor<Path> delegate) {
        this.rootPath = rootPath;
        setDelegate(delegate);
    }

    public AcceptDirectoriesWithFilesVisitor(Path rootPath) {
        this.rootPath = rootPath;
    }

    public void setDelegate(FileVisitor<Path> delegate) {
        this.delegate = delegate;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        // The root is entered without asking the delegate, so only directories below it reach
        // delegate.preVisitDirectory; with no delegate set, every directory is entered.
        if (rootPath.equals(dir)) {
            return FileVisitResult.CONTINUE;
        }
        return delegate != null ? delegate.preVisitDirectory(dir, attrs) : FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
        if (Files.isDirectory(path)) {
            // The stream is closed by try-with-resources, also on the early return at the first
            // regular child; a directory holding only subdirectories falls through to
            // SKIP_SIBLINGS.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
                for (Path child : stream) {
                    if (Files.isRegularFile(child)) {
                        return FileVisitResult.CONTINUE;
                    }
                }
            }
        }
        return FileVisitResult.SKIP_SIBLINGS;
    }
}

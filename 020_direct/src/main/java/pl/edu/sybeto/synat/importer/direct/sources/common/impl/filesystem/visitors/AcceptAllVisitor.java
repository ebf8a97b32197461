package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Visitor that accepts every directory and file it is shown. The path walkers show paths without
 * their attributes (null), which SimpleFileVisitor's own checks refuse.
 */
public class AcceptAllVisitor extends SimpleFileVisitor<Path> {

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        // Both methods return CONTINUE without looking at their arguments, so null attributes
        // pass. SimpleFileVisitor's own methods throw NullPointerException on null.
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        return FileVisitResult.CONTINUE;
    }
}

package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * This visitor allows for resuming a scan from a specified point. The point doesn't have to exist at the time of scan.
 * Directories leading to the resume point are entered, while other entries are skipped until the resume point is
 * met. The resume point itself is skipped; once it has been met, everything else is accepted.
 */
public class ResumptionVisitor extends AcceptAllVisitor implements DelayedStartVisitor<Path> {

    private final Path resumeFrom;

    private boolean found = false;

    public ResumptionVisitor(String resumeFromPath) {
        this.resumeFrom = Paths.get(resumeFromPath);
    }

    public ResumptionVisitor(Path resumeFromPath) {
        this.resumeFrom = resumeFromPath;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        if (found) {
            return FileVisitResult.CONTINUE;
        }
        // Hitting the resume point marks it found, but its own subtree is skipped. Everything
        // visited after it is accepted.
        if (dir.equals(resumeFrom)) {
            found = true;
            return FileVisitResult.SKIP_SUBTREE;
        }
        // A directory deeper than the resume point cannot lie on the path to it, so its subtree is
        // skipped.
        if (resumeFrom.getNameCount() < dir.getNameCount()) {
            return FileVisitResult.SKIP_SUBTREE;
        }

        // The directory is entered only if every name in it matches the resume point's name at the
        // same index. For a/b against a/b/c this continues, and for a/x it skips. The depth check
        // above keeps getName(i) in range.
        for (int i = 0; i < dir.getNameCount(); i++) {
            Path name = dir.getName(i);
            Path resumeFromName = resumeFrom.getName(i);
            if (!name.equals(resumeFromName)) {
                return FileVisitResult.SKIP_SUBTREE;
            }
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        if (found) {
            return FileVisitResult.CONTINUE;
        }

        // The resume file itself is skipped, just like a resume directory.
        if (file.equals(resumeFrom)) {
            found = true;
            return FileVisitResult.SKIP_SUBTREE;
        }
        return found ? FileVisitResult.CONTINUE : FileVisitResult.SKIP_SUBTREE;
    }

    @Override
    public boolean foundFirst() {
        return found;
    }
}

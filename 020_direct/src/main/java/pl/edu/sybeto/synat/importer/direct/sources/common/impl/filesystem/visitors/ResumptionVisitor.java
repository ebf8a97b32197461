package pl.edu.sybeto.synat.importer.direct.sources.common.impl.filesystem.visitors;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * This visitor allows for resuming a scan from a specified point. The point doesn't have to exist at the time of scan.
 * Directories leading to the resume point are entered, while other entries are skipped until the resume point is
 * met. The resume point itself is skipped; once it has been met, everything else is accepted. A resume point that
 * does not exist counts as met by the first entry beside the way to it whose name sorts after its name at that depth.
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
        if (isAfterMissingResumePoint(dir)) {
            found = true;
            return FileVisitResult.CONTINUE;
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
        if (isAfterMissingResumePoint(file)) {
            found = true;
        }
        return found ? FileVisitResult.CONTINUE : FileVisitResult.SKIP_SUBTREE;
    }

    /**
     * True if the resume point does not exist and the path sits beside the way to it, named after the resume point's
     * name at the same depth.
     */
    private boolean isAfterMissingResumePoint(Path path) {
        int last = path.getNameCount() - 1;
        if (last < 0 || last >= resumeFrom.getNameCount()) {
            return false;
        }
        for (int i = 0; i < last; i++) {
            if (!path.getName(i).equals(resumeFrom.getName(i))) {
                return false;
            }
        }
        return path.getName(last).compareTo(resumeFrom.getName(last)) > 0 && !Files.exists(resumeFrom);
    }

    @Override
    public boolean foundFirst() {
        return found;
    }
}

package pl.edu.sybeto.synat.application.commons;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a directory tree in batches. The tree is walked depth first, entries of a directory in name
 * order; an entry the filter accepts is listed (an accepted directory is not entered), a directory
 * it does not accept is entered. Each batch comes with a token to list the next one.
 */
public class DirectoryTreeWalker {

    /**
     * Largest number of entries in one batch.
     */
    private int batchSize = 1000;

    /** Where a walk stands: its root, filter and the last entry listed. */
    public static class Token implements Serializable {

        private static final long serialVersionUID = 1L;

        private final File root;
        /**
         * The filter is not serialized. A deserialized token has a null filter, and a null filter
         * accepts every entry.
         */
        private final transient FileFilter filter;
        private final String lastRelativePath;

        Token(File root, FileFilter filter, String lastRelativePath) {
            this.root = root;
            this.filter = filter;
            this.lastRelativePath = lastRelativePath;
        }

        public String getLastRelativePath() {
            return lastRelativePath;
        }

    }

    /** One batch of entries, and the token of the next batch (null when the walk is done). */
    public static class Results {

        private final List<File> files;
        private final Token resumptionToken;

        Results(List<File> files, Token resumptionToken) {
            this.files = files;
            this.resumptionToken = resumptionToken;
        }

        public List<File> getFiles() {
            return files;
        }

        public Token getResumptionToken() {
            return resumptionToken;
        }

    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public Results listFiles(File root, FileFilter filter) {
        return listFiles(root, filter, null);
    }

    /**
     * @param resumeAfter path, relative to the root, of the entry after which the listing starts;
     *        null to start at the beginning
     */
    public Results listFiles(File root, FileFilter filter, String resumeAfter) {
        List<File> found = new ArrayList<File>();
        // The resume path is made absolute to compare with entry paths. The started flag sits in
        // an array so all recursive calls share it.
        walk(root, root, filter, resumeAfter == null ? null : new File(root, resumeAfter).getPath(), new boolean[] { resumeAfter == null }, found);
        // The walk stops at one entry past the batch, which shows that more remain. With batchSize
        // 2 and 3 found, two are returned with a token.
        if (found.size() > batchSize) {
            List<File> batch = new ArrayList<File>(found.subList(0, batchSize));
            // Path relative to the root: with root "/data", "/data/a/b.xml" gives "a/b.xml".
            String last = batch.get(batch.size() - 1).getPath().substring(root.getPath().length() + 1);
            return new Results(batch, new Token(root, filter, last));
        }
        return new Results(found, null);
    }

    public Results listFiles(Token token) {
        return listFiles(token.root, token.filter, token.lastRelativePath);
    }

    private boolean walk(File root, File directory, FileFilter filter, String resumeAfter, boolean[] started, List<File> found) {
        // null when the entry cannot be listed; it is treated as empty.
        File[] entries = directory.listFiles();
        if (entries == null) {
            return true;
        }
        // Entries are sorted by path name, so repeated walks meet them in the same order and the
        // resume point stays valid.
        Arrays.sort(entries);
        for (File entry : entries) {
            boolean accepted = filter == null || filter.accept(entry);
            if (accepted) {
                if (started[0]) {
                    found.add(entry);
                    if (found.size() > batchSize) {
                        return false;
                    }
                } else if (entry.getPath().equals(resumeAfter)) {
                    started[0] = true;
                }
            } else if (entry.isDirectory() && !walk(root, entry, filter, resumeAfter, started, found)) {
                return false;
            }
        }
        return true;
    }

}

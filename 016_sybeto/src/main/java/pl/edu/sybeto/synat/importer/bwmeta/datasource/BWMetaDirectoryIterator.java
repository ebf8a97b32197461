package pl.edu.sybeto.synat.importer.bwmeta.datasource;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.regex.Pattern;

import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.DirectoryTreeWalker;
import pl.edu.sybeto.synat.importer.common.tools.ArchiveTools;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;

/**
 * Source iterator for the datasource in the form of
 * directory structure.
 * 
 * 
 */
public class BWMetaDirectoryIterator implements SourceIterator<BWMetaFile> {
    protected Logger logger = LoggerFactory.getLogger(BWMetaDirectoryIterator.class);

    /*                            ==== CONSTANTS =====                                        */

    /** Root directory */
    protected String rootDirectory;

    /** Number of files obtained in single call */
    protected static final int batchSize = 256;

    /** Pattern used to extract the identifier plus */
    protected static final Pattern idPatternPlus = Pattern.compile(".*?JOU=([^/]+)/VOL=([^/]+)/ISU=([^/]+)/ART=([^/]+).*");

    /*                            ==== FIELDS =====                                           */

    /** Current results */
    protected DirectoryTreeWalker.Results currentToken;

    /** Files queue */
    protected Queue<File> files;

    /** Directory tree walker */
    protected DirectoryTreeWalker walker = new DirectoryTreeWalker();

    /** Next file */
    protected File nextFile;

    /**
     * Counter.
     */
    private int estimatedSize;

    /*                            ==== INITIALIZATION ====                                    */

    /**
     * Default constructor.
     * 
     * @param rootDirectory
     *            root directory to walk
     * @param extractedPackDirectory
     *            directory to place the extracted files from zip and tar.gz
     */
    public BWMetaDirectoryIterator(String rootDirectory, final File extractedPackDirectory) {
        this.rootDirectory = rootDirectory;

        Assert.notNull(rootDirectory, "Root directory is null");
        File dir = new File(rootDirectory);
        if (dir.isDirectory() == false) {
            throw new IllegalArgumentException("Root directory is not a directory");
        }

        // Only archives lying directly in the root directory are unpacked. The walk below reads
        // the extraction directory, not the root, so XML files placed directly in the root are not
        // returned.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".zip") || name.endsWith(".tar.gz");
            }
        });

        // One archive that fails to extract aborts construction. Archives extracted before it stay
        // in the extraction directory.
        for(File f:files) {
            try {
                extractFiles(f, extractedPackDirectory);
            } catch (IOException e) {
                logger.error("Unable to extract archive: " + f.getName(), e);
                throw new RuntimeException("Unable to extract archive: " + f.getName(), e);
            } 
        }

        walker = new DirectoryTreeWalker();
        walker.setBatchSize(batchSize);
        // The first batch of up to batchSize ".xml" files is read here. Later batches come from
        // pollNewFile through the resumption token.
        currentToken = walker.listFiles(extractedPackDirectory, getFileFilter());
        this.files = new LinkedList<File>(currentToken.getFiles());
    }
    
    /*                            ==== ITERATION ====                                         */

    /**
     * Ensures, that next file is stored in nextFile field. Handles reading in
     * batches etc.
     * 
     */
    protected File pollNewFile() {
        // we have next file
        if (null != nextFile)
            return nextFile;

        // queue is empty (hopefully first invocation)
        if (files.isEmpty()) {

            // no next token
            if (currentToken.getResumptionToken() == null) {
                // Null means the end of input: the queue is empty and the walker gave no
                // resumption token.
                return null;
            }

            // new batch of files
            currentToken = walker.listFiles(currentToken.getResumptionToken());
            files = new LinkedList<File>(currentToken.getFiles());

            // An empty batch ends the iteration even if it carried a further token.
            if (files.isEmpty()) {
                return null;
            }
        }

        // from the non-empty queue
        File file = files.poll();
        // The file stays cached in nextFile until next() clears it, so repeated hasNext() calls do
        // not consume files.
        nextFile = file;
        return nextFile;

    }

    /**
     * Returns actual filefilter.
     * 
     */
    protected FileFilter getFileFilter() {
        return new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".xml");
            }
        };
    }

    /*                            ==== ITERATOR ====                                          */

    @Override
    public boolean hasNext() {
        return pollNewFile() != null;
    }

    @Override
    public BWMetaFile next() {
        File result = pollNewFile();
        // Clearing the cache here is what advances the iteration. hasNext() alone never does.
        nextFile = null;
        if (result == null)
            throw new NoSuchElementException();
        return new BWMetaFile(buildFileId(result), rootDirectory, result, buildBWMetaVersion(result));
    }

    /**
     * Returns an identifier constructed from file name (without ".xml").
     * 
     * @param filePath
     */
    protected String buildFileId(File filePath) {
        // Takes everything before the first ".xml". The file filter guarantees the name contains
        // it, e.g. "abc.xml" gives "abc".
        return filePath.getName().substring(0, filePath.getName().indexOf(".xml"));
    }

    /**
     * Returns a version of the BWMeta object - a subdirectory from the .../metadata/....
     * 
     * @param filePath
     */
    protected String buildBWMetaVersion(File filePath) {
        // The path must contain a "metadata" directory with at least one directory between it and
        // the file. For example, "/t/metadata/v1/x.xml" gives start 12 and end 20 - 6 = 14, so the
        // result is "v1".
        return filePath.getPath().substring(filePath.getPath().indexOf(File.separator + "metadata" + File.separator) + (File.separator + "metadata" + File.separator).length(), filePath.getPath().length()
                - (File.separator + filePath.getName()).length());
    }

    @Override
    public void remove() {
        throw new NotImplementedException();
    }

    @Override
    public int getEstimatedSize() throws UnsupportedOperationException {
        return estimatedSize;
    }

    @Override
    public void clean() {
    }

    @Override
    public void setTempDirectory(String tempDirectory) {
    }

    /*                            ==== HELPERS ====                                           */

    private void extractFiles(File pack, File temp) throws IOException {
        // These suffix checks match the archive filter in the constructor. Any other name is
        // ignored.
        if (pack.getName().endsWith(".zip")) {
            ArchiveTools.extractFilesFromZip(pack, temp);
        } else if (pack.getName().endsWith(".tar.gz")) {
            ArchiveTools.extractFilesFromTarball(pack, temp);
        }
    }
}

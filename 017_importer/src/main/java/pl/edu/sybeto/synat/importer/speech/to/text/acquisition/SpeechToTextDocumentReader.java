package pl.edu.sybeto.synat.importer.speech.to.text.acquisition;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.DirectoryTreeWalker;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.yadda.common.utils.FileUtils;

/**
 * Item reader returning file contents to be imported.
 * 
 */
public class SpeechToTextDocumentReader implements ItemStreamReader<SpeechToTextFile> {

    private static final String CANNOT_CREATE_TEMP_DIRECTORY = "Cannot create temp directory ";
    private static final String WHILE_EXTRACTING = "While extracting {}";
    private static final String CANNOT_CREATE_DIRECTORY = "Cannot create directory ";
    private static final String FILE_SEPARATOR = "file.separator";
    private static final String ROOT_DIRECTORY_IS_NULL = "Root directory is null";
    private static final String UNABLE_TO_CLEAN_RESOURCE = "Unable to clean resource: ";
    private static final String ZIP = ".zip";
    private static final String EMPTY_STRING = "";
    
    /**
     * Slf4j logger
     */
    protected Logger logger = LoggerFactory.getLogger(SpeechToTextDocumentReader.class);
    
    
    
    /**
     * Root directory
     */
    protected String rootDirectory;
    /**
     * Temp directory
     */
    protected File tempDirectory;
    

    // TODO - eliminate files number limitation during read operation
    /**
     * Number of file read from the directory walker at once.
     */
    protected static final int BATCH_SIZE = 256;
    /**
     * Current directory walker token.
     */
    protected DirectoryTreeWalker.Results currentToken;
    /**
     * Files read by the directory walker at the last token generation.
     */
    protected Queue<File> files;
    /**
     * The directory walker
     */
    protected DirectoryTreeWalker walker = new DirectoryTreeWalker();

    protected boolean organizationsAdded = false;
    protected boolean titlegrupsAdded = false;
    protected boolean entitlementsAdded = false;
    
    /**
     * Counts files written into the temp directory, one per copied file or extracted zip entry.
     */
    protected int estimatedSize = 0;


    /**
     * 
     * Filter for files zipped in the package.
     */
    protected static class CFFilenameFilter implements FilenameFilter {
        
        @Override
        public boolean accept(File dir, String name) {
            // Every string ends with the empty string, so this filter accepts every name,
            // subdirectories included.
            return name.endsWith(EMPTY_STRING);
        }
    }
    
    /**
     * 
     * Filter for single file packages
     */
    protected static class CFFileFilter implements FileFilter {
        
        @Override
        public boolean accept(File pathname) {
            // Accepts every path for the same reason, so the walker returns every extracted file.
            return pathname.getName().endsWith(EMPTY_STRING);
        }
        
    }
    
    /**
     * 
     * @param fileOrDirectoryPath
     */
    public SpeechToTextDocumentReader(final String fileOrDirectoryPath) {
        this.rootDirectory = fileOrDirectoryPath;
        // The null check throws IllegalArgumentException, so no reader exists without a root path.
        Assert.notNull(fileOrDirectoryPath, ROOT_DIRECTORY_IS_NULL);
    }

    /**
     * Subclasses override this to narrow which extracted files are handed to read.
     */
    protected FileFilter getFileFilter() {
        return new CFFileFilter();
    }
    
    @Override
    public SpeechToTextFile read() throws Exception, UnexpectedInputException, ParseException,
            NonTransientResourceException {
        // Requires open to have run first, because files and currentToken are only set there.
        if (files.isEmpty()) {
            // With no resumption token the walker has no further batches. Returning null ends the
            // step's input.
            if (null == currentToken.getResumptionToken()) {
                return null;
            }

            // Fetches the next batch of at most BATCH_SIZE files.
            currentToken = walker.listFiles(currentToken.getResumptionToken());
            files = new LinkedList<File>(currentToken.getFiles());
            if (files.isEmpty()) {
                return null;
            }
        }
        File file = files.poll();
        // The id is the bare file name, so equal names in different subdirectories produce equal
        // ids.
        return new SpeechToTextFile(buildFileId(file), rootDirectory, file);
    }

    /**
     * Checks if name in correct format is packed in the archive.
     * 
     * @param nameToValidate
     *            name to check
     * @return true if name can be included in batch reading process
     */
    protected boolean isValid(String nameToValidate) {
        // Accepts every name. Subclasses override this to drop archive entries or directory files.
        return true;
    }

    /**
     * Builds document ID from file representing object being imported.
     * 
     * @param filePath
     *            path to extracted (pack or single file) class
     * @return document ID of this object
     */
    protected String buildFileId(File filePath) {
        return filePath.getName();
    }

    /**
     * Open resources
     */
    @Override
    public void open(ExecutionContext executionContext) throws ItemStreamException {
        // The root may be a directory, a .zip archive or a single file.
        File file = new File(this.rootDirectory);
        try {
            this.tempDirectory = FileUtils.createTempDir("importer");
            // Delete dir if already exists!
            deleteDirIfExists(tempDirectory);
        } catch (Exception e) {
            throw new ItemStreamException(e);
        }
        if (!this.tempDirectory.mkdirs()) {
            throw new IllegalStateException(CANNOT_CREATE_TEMP_DIRECTORY + this.tempDirectory.getName());
        }

        // extract validated CF files to the temp directory
        extractFilesOrDirectory(file, this.tempDirectory);

        walker = new DirectoryTreeWalker();
        walker.setBatchSize(BATCH_SIZE);
        // Only the first batch is listed here. Read pulls the rest through the resumption token.
        currentToken = walker.listFiles(this.tempDirectory, getFileFilter());
        files = new LinkedList<File>(currentToken.getFiles());
    }

    /**
     * Update resources
     */
    @Override
    public void update(ExecutionContext executionContext) throws ItemStreamException {
        // data is being processed on the fly
    }

    /**
     * Close resources
     */
    @Override
    public void close() throws ItemStreamException {
        if (null != this.tempDirectory && this.tempDirectory.isDirectory()) {
            // Direct children are deleted, subdirectories together with their contents, and the
            // temp directory itself stays.
            File[] packFiles = this.tempDirectory.listFiles(new CFFilenameFilter());
            // listFiles returns null on an I/O error, which leaves nothing to delete.
            if (null != packFiles) {
                for (File file : packFiles) {
                    try {
                        org.apache.commons.io.FileUtils.forceDelete(file);
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot delete file " + file.getName(), e);
                    }
                }
            }
        }
    }

    protected void extractFilesOrDirectory(final File root, final File tempDir) {
        // The archive test is a case-sensitive match on the path string, so "x.ZIP" is copied as a
        // single file. A directory is copied flat, top level only. An archive keeps its entry
        // paths.
        if (root.isDirectory() || this.rootDirectory.endsWith(ZIP)) {
            if (root.isDirectory()) { // validating all files in directory to read
                File[] packFiles = root.listFiles(new CFFilenameFilter());

                for (File packFile : packFiles) {
                    if (packFile.isFile() && isValid(packFile.getName())) {
                        extractFile(packFile, tempDir);
                    }
                }
            }
            else {
                extractFiles(root, tempDir);
            }
        }
        else {
            extractFile(root, tempDir);
        }
    }

    /**
     * Extract files from pack in specified destination
     * 
     * @param pack
     *            zip file to extract
     * @param temp
     *            destination temp directory
     */
    private void extractFiles(File pack, File temp) {
        String separator = System.getProperty(FILE_SEPARATOR);
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(pack));
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    // Rejects entries whose names resolve outside temp, such as "../x".
                    File dirEntry = insideOf(temp, new File(temp + separator + ze.getName()));
                    // The directory may already exist, for example because an earlier file entry
                    // created it as a parent.
                    if (!dirEntry.isDirectory() && !dirEntry.mkdirs()) {
                        throw new IOException(CANNOT_CREATE_DIRECTORY + dirEntry.getName());
                    }
                }
                else {
                    String fn = ze.getName();
                    if (isValid(fn)) {
                        File file = insideOf(temp, new File(temp + separator + ze.getName()));
                        File parent = file.getParentFile();
                        // A file entry may come before its directory entry, or without one, so its
                        // parents are created here.
                        if (!parent.exists()) {
                            if (!parent.mkdirs()) {
                                throw new IOException(CANNOT_CREATE_DIRECTORY + parent.getName());
                            }
                        }
                        FileOutputStream fos = new FileOutputStream(
                                insideOf(temp, new File(temp + separator + returnCorrectName(ze.getName()))));
                        // ZipInputStream signals end of stream at the end of the current entry, so
                        // only this entry's bytes are copied.
                        IOUtils.copy(zis, fos);
                        fos.flush();
                        fos.close();
                        estimatedSize++;
                    }
                }
            }
        }
        catch (Exception e) {
            // Files extracted before the failure remain in the temp directory.
            throw new GeneralServiceException(e);
        }
        finally {
            IOUtils.closeQuietly(zis);
        }
    }

    /**
     * Returns the target file if it lies inside the given directory.
     */
    private File insideOf(File dir, File target) throws IOException {
        // Canonical paths resolve ".." and links. The separator suffix stops a sibling like
        // /tmp/ab from passing as inside /tmp/a. Example: with base /tmp/a, entry "../b" resolves
        // to /tmp/b and is rejected.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + target.getPath());
        }
        return target;
    }

    /**
     * Returns correct name
     * 
     * @param in
     */
    protected String returnCorrectName(String in) {
        // Identity mapping. Subclasses override it to rename output files.
        return in;
    }

    /**
     * Copies file to the temp directory.
     * 
     * @param file
     *            file to extract
     * @param tempDir
     *            destination directory
     * @throws GeneralServiceException
     */
    protected void extractFile(File file, final File tempDir) throws GeneralServiceException {
        String separator = System.getProperty(FILE_SEPARATOR);
        try {
            FileInputStream fis = new FileInputStream(file);
            // Only the file name is kept, so two same-named source files overwrite each other in
            // tempDir.
            File fileOut = new File(tempDir + separator + returnCorrectName(file.getName()));
            FileOutputStream fos = new FileOutputStream(fileOut);
            IOUtils.copy(fis, fos);
            fos.flush();
            fos.close();
            fis.close();
        }
        catch (Exception e) {
            throw new GeneralServiceException(e, WHILE_EXTRACTING, file.getPath());
        }
        // Counted only after the copy has succeeded.
        estimatedSize++;
    }

    /**
     * Delete dir if exists in temporary folder.
     * 
     * @param tempDir
     */
    protected void deleteDirIfExists(File tempDir) {
        if (tempDir.exists()) {
            try {
                // Removes the directory recursively. A failure is only logged, never thrown.
                org.apache.commons.io.FileUtils.deleteDirectory(tempDir);
            }
            catch (IOException e) {
                logger.error(UNABLE_TO_CLEAN_RESOURCE + tempDir, e);
            }
        }
    }
}

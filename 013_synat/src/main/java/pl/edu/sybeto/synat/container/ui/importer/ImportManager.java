package pl.edu.sybeto.synat.container.ui.importer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.application.commons.mime.MimeTypeHelper;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Manages import process, and source files packs
 */
public class ImportManager {

    /** Loger */
    public static final Logger log = LoggerFactory.getLogger(ImportManager.class);

    /**
     * Size in bytes of both the copy buffer and the output stream buffer used during extraction.
     */
    private static final int BUFFER = 20480;

    private static final String[] BWMETA_PATHS = { "metadata/bwmeta-1.2.0", "metadata/bwmeta-2.0.0", "metadata/bwmeta-2.1.0" };
    private static final String SOURCE_PATH = "metadata/springer-2.4";
    private static final String ARCHIVE_SUBPATH = "content/full-text";
    private static final String ARCHIVE_PATH = "archive";
    /**
     * Path of extracted objects.
     */
    private String extractPath;
    /**
     * Store for saving objects.
     */
    private StatefulStore store;

    /**
     * Counter for the "sourceObjectId:" tags. It is never reset in this class, so ids keep growing
     * across imports on the same instance.
     */
    protected volatile long idIndex;

    /**
     * Starts import process
     * 
     * @param id path of the pack file
     * @throws ImportManagerException
     */
    public void startImport(String id) throws ImportManagerException {
        // id is a full file path; the controller builds it by prefixing packRepoPath.
        File zipFile = new File(id);
        File extractDirectory = new File(extractPath);
        if (!extractDirectory.exists()) {
            if (!extractDirectory.mkdirs()) {
                log.error("Extract direcortry creation failed!");
                throw new ImportManagerException("System configuration error");
            }
        }
        // Checked after mkdirs because an existing plain file at extractPath passes the exists
        // test.
        if (extractDirectory.isFile()) {
            log.error("Extract path is not a directory path!");
            throw new ImportManagerException("System configuration error");
        }
        if (zipFile.isFile()) {
            long startTime = System.currentTimeMillis();
            InputStream is = null;
            try {
                is = new FileInputStream(zipFile);
                // The extract directory is emptied first so that files left over from an earlier
                // pack are not imported together with this one.
                FileUtils.cleanDirectory(extractDirectory);
                extractZipFile(new BufferedInputStream(is), extractPath);
                long time = System.currentTimeMillis() - startTime;
                log.info("Unpacked file " + zipFile.getName() + ": " + time + " ms");
            } catch (FileNotFoundException e) {
                log.error(e.getMessage(), e);
                throw new ImportManagerException(e);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                throw new ImportManagerException(e);
            } finally {
                // An IOException from close is rethrown even after a successful extraction, and
                // then the import step below is skipped.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    throw new ImportManagerException(e);
                }
            }
            try {
                startTime = System.currentTimeMillis();
                // true makes every stored file use its own short batches instead of one batch for
                // the whole pack.
                importExtractedData(extractPath, zipFile.getName(), true);
                long time = System.currentTimeMillis() - startTime;
                log.info("Imported file " + zipFile.getName() + ": " + time + " ms");
            } catch (ServiceException e) {
                log.error(e.getMessage(), e);
                throw new ImportManagerException(e);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                throw new ImportManagerException(e);
            }
        } else {
            log.error(zipFile + ": is not valid file");
            throw new ImportManagerException("Invalid file");
        }
    }

    /**
     * Returns information about file.
     * 
     * @param id path of the pack file
     */
    public ImportInfo packInfo(String id) {
        ImportInfo info = new ImportInfo();
        File file = new File(id);
        info.setSize(file.length());
        info.setFilename(file.getName());
        return info;
    }

    /**
     * Extracts zip file given as in input stream into extractPath directory.
     * 
     * @param in - input stream
     * @throws IOException
     */
    private void extractZipFile(InputStream in, String extractPath) throws IOException {

        ZipInputStream zIn = new ZipInputStream(in);
        // The separator is appended so that a sibling directory sharing the prefix does not pass
        // the check, e.g. "/tmp/ex" must not accept "/tmp/extra/a.xml".
        String extractRoot = new File(extractPath).getCanonicalPath() + File.separator;

        for (ZipEntry zipEntry = zIn.getNextEntry(); zipEntry != null; zipEntry = zIn.getNextEntry()) {
            BufferedOutputStream dest = null;

            // refuse entries that would be written outside of the extract directory
            if (!new File(extractPath + "/" + zipEntry.getName()).getCanonicalPath().startsWith(extractRoot)) {
                throw new IOException("Zip entry outside of extract directory: " + zipEntry.getName());
            }

            byte[] data = new byte[BUFFER];
            File f;

            // Creates the parent directories of the entry, e.g. "a/b/c.xml" becomes "a/b". A
            // directory entry such as "a/b/" ends with a slash, so the regex leaves it whole,
            // mkdirs creates the directory itself, and the isDirectory test below skips writing.
            f = new File(extractPath + "/" + zipEntry.getName().replaceFirst("/[^/]+$", ""));
            f.mkdirs();
            f = new File(extractPath + "/" + zipEntry.getName());
            if (!f.isDirectory()) {
                dest = new BufferedOutputStream(new FileOutputStream(f), BUFFER);

                try {
                    int count;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive; getNextEntry then moves on.
                    while ((count = zIn.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                } finally {
                    dest.flush();
                    dest.close();
                }
            }
        }
        zIn.close();
    }

    /**
     * Import all data in directory to a given store
     * 
     * @param extractPath
     * @param zipName
     * @param manageTransaction
     * @throws IOException
     * @throws ImportManagerException
     */
    protected void importExtractedData(String extractPath, String zipName, boolean manageTransaction) throws IOException, ImportManagerException {

        // checking the base directory is a directory, we'll add string file names to complete file path later
        File dir = new File(extractPath);

        // Keyed by record uid, so source, bwmeta and archive parts of the same object share one
        // object id and one timestamp tag.
        Map<String, ImportData> importDatas = new HashMap<String, ImportData>();

        if (dir.isDirectory()) {

            // when transactions are not managed per file, a single batch covers the whole import
            if (!manageTransaction) {
                // With manageTransaction false, all stores below run inside this one batch and are
                // committed together at the end.
                store.beginBatch();
            }

            // the "metadata/springer-2.4" directory contains source metadata files; each one is stored
            // as a source part with an xml mime tag and tagged with an object id shared by all parts of the object

            if (new File(extractPath + "/" + SOURCE_PATH).exists()) {
                // Source files are stored before bwmeta and archive parts. The first part seen for
                // a uid therefore fixes its id and timestamp tags.
                for (File file : new File(extractPath + "/" + SOURCE_PATH).listFiles()) {
                    storeFileAsString(file, SOURCE_PATH, ".orig", zipName, importDatas, manageTransaction, "mime:application/xml");
                }
            } else {
                log.info("Import of " + zipName + ":" + SOURCE_PATH + " has been omitted.");
            }

            // only the first existing bwmeta directory is imported; its files are stored as xml parts
            // and the records are tagged as holding the main metadata

            boolean metadataFound = false;

            // The order of BWMETA_PATHS is a priority: only the first directory that exists is
            // imported, and the break below ends the loop.
            for (String bwmetaPath : BWMETA_PATHS) {
                if (!new File(extractPath + "/" + bwmetaPath).exists()) {
                    continue;
                }

                for (File file : new File(extractPath + "/" + bwmetaPath).listFiles()) {
                    storeFileAsString(file, bwmetaPath, ".xml", zipName, importDatas, manageTransaction, "mime:application/xml");

                    // tag the record just stored as the one holding the main metadata
                    YRecordId yRecordId = getYRecordIdFromFilename(file, ".xml");

                    // we have to create a new transaction when it is the place to do this
                    if (manageTransaction) {
                        store.beginBatch();
                    }

                    // The tag names the directory the metadata came from, e.g.
                    // "mainMetadata:metadata/bwmeta-2.0.0".
                    store.addTags(yRecordId, new String[] { "mainMetadata:" + bwmetaPath });

                    if (manageTransaction) {
                        store.commitBatch();
                    }
                }

                metadataFound = true;
                break;
            }

            if (!metadataFound) {
                log.info("Import of " + zipName + "metadata has been omitted.");
            }

            // process all files inside the "archive" directory, that usually contains content and other parts

            if (new File(extractPath + "/" + ARCHIVE_PATH).exists()) {
                for (File file : new File(extractPath + "/" + ARCHIVE_PATH).listFiles()) {
                    storeFileAsIS(file, zipName, importDatas, manageTransaction);
                }
            } else {
                log.info("Import of " + zipName + ":" + ARCHIVE_PATH + " has been omitted.");
            }

            // if we have had manual transaction, we have to commit the changes here

            if (!manageTransaction) {
                store.commitBatch();
            }
        } else {
            // we should always process a directory
            throw new ImportManagerException(extractPath + " should be a directory.");
        }
    }

    /**
     * Stores the full-text files of an archive directory as stream parts of one record.
     * 
     * @param dir - archive directory, its name is used as record id
     * @param zipName
     * @param importDatas
     * @param manageTransaction - information when we should started a new transaction for storing contents of a file
     * @throws IOException
     */
    private void storeFileAsIS(File dir, String zipName, Map<String, ImportData> importDatas, boolean manageTransaction) throws IOException {

        // the directory name is used as the record id
        YRecordId yRecordId = new YRecordId(dir.getName());

        // we have to create a new transaction when it is the place to do this
        if (manageTransaction) {
            store.beginBatch();
        }
        // add a place where all parts of the object will be stored
        store.addRecord(yRecordId);

        // A failed commit of addRecord is swallowed, so tagging and attaching parts still go ahead
        // in the next batch.
        if (manageTransaction) {
            try {
                store.commitBatch();
            } catch (Exception e) {
                // a failed commit of the record is ignored
            }
        }

        // we have to create a new transaction when it is the place to do this
        if (manageTransaction) {
            store.beginBatch();
        }

        // The pack is recorded as a tag such as "sourcePack:pack.zip".
        List<String> tags = convertToTags(importDatas, yRecordId.getUid(), "sourcePack:" + zipName);

        // tagging the y-record before saving any parts, when an error occurs later, we can locate all parts of the object
        store.addTags(yRecordId, tags.toArray(new String[tags.size()]));

        // each archive directory should contain a "content/full-text" subdirectory
        File subDir = new File(dir.getAbsoluteFile() + "/" + ARCHIVE_SUBPATH);
        if (!subDir.isDirectory()) {
            log.warn("{} is not a directory", subDir);
        } else {
            // process each file inside the "full-text" directory
            for (File file : subDir.listFiles()) {
                InputStream is = new FileInputStream(file);
                String mime = MimeTypeHelper.resolveTypeForFile(file);

                // Part names keep the archive subpath, e.g. "content/full-text/article.pdf" tagged
                // "mime:" plus the resolved type.
                store.attachPart(yRecordId, PartType.SOURCE, ARCHIVE_SUBPATH + "/" + file.getName(), is, new String[] { "mime:" + mime });
            }
        }

        // if we have had manual transaction, we have to commit the changes here
        if (manageTransaction) {
            store.commitBatch();
        }
    }

    /**
     * Reads file contents and store it as string into the repository.
     * 
     * @param file
     * @param partPath
     * @param tailToRemove - portion of text in filename to be removed when we get base y-record id from filename
     * @param zipName
     * @param importDatas - container keeping information about import data: import id and import timestamp
     * @param manageTransaction - information when we should started a new transaction for storing contents of a file
     * @param mime - mime type of the contents of a file
     * @throws IOException
     */
    private void storeFileAsString(File file, String partPath, String tailToRemove, String zipName, Map<String, ImportData> importDatas, boolean manageTransaction, String mime)
            throws IOException {
        // we have need to use a string for attachPart() method. So we should read a contents of
        // file and pass it as string
        String fileData = readFileDataAsString(file);

        // the filename without the given tail is used as base y-record id,
        // later it will be easy to locate other parts belonging to this object
        YRecordId yRecordId = getYRecordIdFromFilename(file, tailToRemove);

        log.info("Storing file {} under id {}", file, yRecordId);

        // we have to create a new transaction when it is the place to do this
        if (manageTransaction) {
            store.beginBatch();
        }
        // add a place where all parts of the object will be stored
        store.addRecord(yRecordId);

        // A failed commit of addRecord is swallowed, so tagging and attaching the part still go
        // ahead.
        if (manageTransaction) {
            try {
                store.commitBatch();
            } catch (Exception e) {
                // a failed commit of the record is ignored
            }
        }

        // we have to create a new transaction when it is the place to do this
        if (manageTransaction) {
            store.beginBatch();
        }

        List<String> tags = convertToTags(importDatas, yRecordId.getUid(), "sourcePack:" + zipName);

        // tagging the y-record before saving any parts, when an error occurs later, we can locate all parts of the object
        store.addTags(yRecordId, tags.toArray(new String[tags.size()]));
        // attaching the file contents as a string part
        store.attachPart(yRecordId, PartType.SOURCE, partPath, fileData, new String[] { mime });

        // if we have had manual transaction, we have to commit the changes here

        if (manageTransaction) {
            store.commitBatch();
        }
    }

    private YRecordId getYRecordIdFromFilename(File file, String tailToRemove) {
        // tailToRemove is used as a regex anchored at the end, e.g. "X1.orig" with ".orig" gives
        // "X1". A name without that ending is kept whole.
        return new YRecordId(file.getName().replaceFirst(tailToRemove + "$", ""));
    }

    /**
     * Converts import data into tags
     * 
     * @param importDatas - import container, used to store import data
     * @param id - unique id of y record
     * @param zipName - name of zip file
     * 
     * @return list of tags
     */
    private List<String> convertToTags(Map<String, ImportData> importDatas, String id, String zipName) {
        List<String> tags = new ArrayList<String>();
        String importId = null;
        String importTimestamp = null;
        if (importDatas.containsKey(id)) {
            importId = importDatas.get(id).getId();
            importTimestamp = importDatas.get(id).getTimestamp();
        } else {
            // The value is read before the increment, so with a fresh counter the first new uid
            // gets "sourceObjectId:0" and the next "sourceObjectId:1". Later parts with the same
            // uid reuse both tags from importDatas.
            importId = "sourceObjectId:" + idIndex++;
            importTimestamp = "conversionTimestamp:" + (new Date().getTime());
            importDatas.put(id, new ImportData(importId, importTimestamp));
        }
        tags.add(importId);
        tags.add(importTimestamp);
        tags.add(zipName);
        tags.add("objectClass:publication");
        tags.add("objectSubclass:article");
        tags.add("sourceObjectVersion:0");
        tags.add("unmodifiedAfterImport:true");
        return tags;
    }

    /**
     * Reads whole file and returns the contents as STRING
     * 
     * @param file - file with xml data to read
     * @return - string with xml data in file, may be long as data in file
     * @throws IOException - if any error occurs when reading a file
     */
    private String readFileDataAsString(File file) throws IOException {
        StringBuffer buf = new StringBuffer();

        // Reads with the platform default charset.
        BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
            String line = null;

            // iterate over the file and read all its contents
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators, so every line, including the last one, ends
                // with a single "\n". CRLF input is stored with LF only.
                buf.append(line);
                buf.append("\n");
            }
        } finally {
            // closing the file handle
            bf.close();
        }

        return buf.toString();
    }

    /**
     * Immutable pair of the ready-made id and timestamp tags, computed once per record uid within
     * one import.
     */
    static class ImportData {
        private final String id;
        private final String timestamp;

        public ImportData(String id, String timestamp) {
            super();
            this.id = id;
            this.timestamp = timestamp;
        }

        public String getId() {
            return id;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    public void setExtractPath(String extractPath) {
        this.extractPath = extractPath;
    }

    public void setStore(StatefulStore store) {
        this.store = store;
    }
}

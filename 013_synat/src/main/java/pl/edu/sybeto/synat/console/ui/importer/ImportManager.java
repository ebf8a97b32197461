/*
 * Unpacks a zip archive into a configured extract directory and loads its contents into a
 * StatelessStore as records. startImport wipes that directory, extracts every entry, then calls
 * importExtractedData, which walks three fixed subtrees in order: source XML, the first bwmeta
 * metadata folder present, and per-record full-text folders. Each file becomes a record created by
 * one batch, then tagged and given a part by a second batch. The importDatas map, shared across
 * those steps, makes a record id met again reuse its first source id and timestamp tags.
 * setExtractPath and setStore must both be called before startImport.
 */
package pl.edu.sybeto.synat.console.ui.importer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.application.commons.mime.MimeTypeHelper;
import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Basic Implementation of Import Manager
 *
 */
public class ImportManager {

    public static final Logger log = LoggerFactory.getLogger(ImportManager.class);

    /**
     * Size in bytes of both the per-entry read array and the output stream buffer used during
     * extraction.
     */
    private static final int BUFFER = 20480;

    /**
     * Checked in this order; the break in importExtractedData means only the first folder that
     * exists is imported, even if later ones are present.
     */
    private static final String[] BWMETA_PATHS = new String[] { "metadata/bwmeta-1.2.0", "metadata/bwmeta-2.0.0",
            "metadata/bwmeta-2.1.0" };
    /**
     * Folder whose files are stored as records named after the file minus ".orig"; the same string
     * is also used as the part path.
     */
    private static final String SOURCE_PATH = "metadata/springer-2.4";
    /**
     * Folder inside each record directory under ARCHIVE_PATH holding full-text files; also the
     * prefix of every part name added from it.
     */
    private static final String ARCHIVE_SUBPATH = "content/full-text";
    private static final String ARCHIVE_PATH = "archive";

    /**
     * Directory emptied and refilled on every startImport call, so it must not hold anything else
     * worth keeping.
     */
    private String extractPath;

    private StatelessStore store;

    /**
     * Counter used to generate source object id tags.
     */
    protected volatile long idIndex;

    /**
     * Starts importing zipped file.
     *
     * @param id path of zipped file
     * @throws ImportManagerException
     */
    public void startImport(String id) throws ImportManagerException {
        File zipFile = new File(id);
        File extractDirectory = new File(extractPath);
        // A missing directory that cannot be created ends the import here; an existing plain file
        // at that path passes this test and is caught by the next check.
        if (!extractDirectory.exists() && !extractDirectory.mkdirs()) {
            log.error("Extract direcortry creation failed!");
            throw new ImportManagerException("System configuration error");
        }
        if (extractDirectory.isFile()) {
            log.error("Extract path is not a directory path!");
            throw new ImportManagerException("System configuration error");
        }

        // False both for a missing path and for a directory, so either case ends in "Invalid
        // file".
        if (zipFile.isFile()) {

            InputStream is = null;
            long startTime = System.currentTimeMillis();
            try {
                is = new FileInputStream(zipFile);
                // Clearing runs only after the zip stream has opened, and it removes every file
                // left by an earlier import so none of it is stored again.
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
                // Passing true makes every batch built below execute immediately. An
                // ImportManagerException from here is not caught and reaches the caller unchanged.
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
     * Reads information about zipped file.
     *
     * @param id path of zipped file
     * @return information about zipped file
     */
    public ImportInfo packInfo(String id) {
        // File.length returns 0 for a path that does not exist, so a missing file yields size 0
        // rather than an error.
        ImportInfo info = new ImportInfo();
        File file = new File(id);
        info.setSize(file.length());
        info.setFilename(file.getName());
        return info;
    }

    /**
     * Extracts Zip file.
     *
     * @param in Input stream of zip file.
     * @param extractPath Path of extract directory
     * @throws IOException
     */
    private void extractZipFile(InputStream in, String extractPath) throws IOException {

        ZipInputStream zIn = new ZipInputStream(in);
        // The trailing separator stops a sibling with the same prefix from passing: with root
        // "/tmp/ex/", an entry resolving to "/tmp/ex2/a" fails startsWith.
        String extractRoot = new File(extractPath).getCanonicalPath() + File.separator;

        ZipEntry zipEntry = zIn.getNextEntry();
        while (zipEntry != null) {
            byte data[] = new byte[BUFFER];

            // reject entries that would be written outside of the extract directory
            if (!new File(extractPath + "/" + zipEntry.getName()).getCanonicalPath().startsWith(extractRoot)) {
                throw new IOException("Entry outside of extract directory: " + zipEntry.getName());
            }

            // stworzenie struktury katalogów dla pliku
            File f = new File(extractPath + "/" + zipEntry.getName().replaceFirst("/[^/]+$", ""));
            // The regex strips the last "/name" segment, so entry "a/b/c.xml" creates "a/b". A
            // directory entry such as "a/b/" ends in a slash, matches nothing, and the directory
            // itself is created.
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    throw new IOException("Cannot create directory " + f.getName());
                }
            }
            f = new File(extractPath + "/" + zipEntry.getName());
            // Directory entries are skipped here; for a file, read returns -1 at the end of the
            // current entry, not the end of the whole archive.
            if (!f.isDirectory()) {
                // write the files to the disk
                BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(f), BUFFER);
                try {
                    for (int count; (count = zIn.read(data, 0, BUFFER)) != -1;) {
                        dest.write(data, 0, count);
                    }
                } finally {
                    // Runs even when reading the entry throws, so the output file handle is
                    // released before the exception leaves.
                    dest.flush();
                    dest.close();
                }
            }

            zipEntry = zIn.getNextEntry();
        }// end of while

        // Closing the zip stream also closes the buffered and file streams beneath it; startImport
        // still closes its own handle afterwards.
        zIn.close();
    }

    /**
     * Imports data into storage.
     *
     * @param extractPath On disk location of data
     * @param zipName Name of source file
     * @throws ServiceException
     * @throws IOException
     */
    protected void importExtractedData(String extractPath, String zipName, boolean manageTransaction)
            throws IOException, ImportManagerException {
        // Imports data into storage;

        File dir = new File(extractPath);

        // Keyed by record uid and shared by all three steps of one call, so a source file and a
        // metadata file with the same base name get identical sourceObjectId and timestamp tags.
        Map<String, ImportData> importDatas = new HashMap<String, ImportData>();

        if (dir.isDirectory()) {

            // 1. Import of source
            if (new File(extractPath + "/" + SOURCE_PATH).exists()) {
                // For each file the record id is its name minus ".orig", e.g. "x12.orig" gives
                // record "x12".
                for (File file : new File(extractPath + "/" + SOURCE_PATH).listFiles()) {
                    storeFileAsString(file, SOURCE_PATH, ".orig", zipName, importDatas, manageTransaction,
                            "mime:application/xml");
                }
            } else {
                log.info("Import of " + zipName + ":" + SOURCE_PATH + " has been omitted.");
            }

            // 2. Import of bwmeta metadata
            boolean metadataFound = false;
            for (String bwmetaPath : BWMETA_PATHS) {
                if (new File(extractPath + "/" + bwmetaPath).exists()) {
                    // Each metadata file is stored first, then tagged with the folder it came from
                    // in a separate batch.
                    for (File file : new File(extractPath + "/" + bwmetaPath).listFiles()) {
                        storeFileAsString(file, bwmetaPath, ".xml", zipName, importDatas, manageTransaction,
                                "mime:application/xml");
                        // Derives the same id that storeFileAsString used, e.g. "x12.xml" gives
                        // "x12", so the tag lands on that record.
                        RecordId recordId = getRecordIdFromFilename(file, ".xml");
                        DefaultBatchBuilder batchBuilder = new DefaultBatchBuilder(store);
                        String[] tags = new String[] { "mainMetadata:" + bwmetaPath };
                        SingleOperation addTagOperation = new AddRecordTags(recordId, tags);
                        batchBuilder.addOperation(addTagOperation);
                        // When false the tag batch is built but never executed; startImport always
                        // passes true.
                        if (manageTransaction) {
                            batchBuilder.execute();
                        }
                    }
                    metadataFound = true;
                    break;
                }

            }
            if (!metadataFound) {
                log.info("Import of " + zipName + "metadata has been omitted.");
            }

            // 3. Import of full text
            if (new File(extractPath + "/" + ARCHIVE_PATH).exists()) {
                // Each entry under ARCHIVE_PATH is treated as one record folder whose name becomes
                // the record id.
                for (File file : new File(extractPath + "/" + ARCHIVE_PATH).listFiles()) {
                    storeFileAsIS(file, zipName, importDatas, manageTransaction);
                }
            } else {
                log.info("Import of " + zipName + ":" + ARCHIVE_PATH + " has been omitted.");
            }

        } else {
            throw new ImportManagerException(extractPath + " should be a directory.");
        }
    }

    /**
     * Stores file as a flat content in data store.
     *
     * @param dir file to store
     * @param zipName source file name
     * @param importDatas import ids and timestamps already assigned to records
     * @throws ServiceException
     * @throws IOException
     */
    private void storeFileAsIS(File dir, String zipName, Map<String, ImportData> importDatas, boolean manageTransaction)
            throws IOException {
        RecordId recordId;

        // The folder name is used unchanged as the id, with no suffix removed.
        recordId = new RecordId(dir.getName());
        // create record
        DefaultBatchBuilder batchBuilder = new DefaultBatchBuilder(store);
        SingleOperation addRecordOperation = new AddRecord(recordId);
        batchBuilder.addOperation(addRecordOperation);
        // Any exception from creating the record is caught and dropped, so the tag and part batch
        // below still runs.
        if (manageTransaction) {
            try {
                batchBuilder.execute();
            } catch (Exception e) {
            }
        }

        // add tags
        batchBuilder = new DefaultBatchBuilder(store);
        // The "sourcePack:" prefix is added here, so convertToTags receives a complete tag string.
        List<String> tags = convertToTags(importDatas, recordId.getUid(), "sourcePack:" + zipName);
        SingleOperation addTagsOperation = new AddRecordTags(recordId, tags.toArray(new String[tags.size()]));
        batchBuilder.addOperation(addTagsOperation);

        // Adding all files from the full-text subdirectory
        File subDir = new File(dir.getAbsoluteFile() + "/" + ARCHIVE_SUBPATH);
        // A record folder without the full-text subfolder is only logged; its tags are still added
        // by the batch executed below.
        if (!subDir.isDirectory()) {
            log.warn("{} is not a directory", subDir);
        } else {
            for (File file : subDir.listFiles()) {
                InputStream is = new FileInputStream(file);
                String mime = MimeTypeHelper.resolveTypeForFile(file);
                String[] partTags = new String[] { "mime:" + mime };
                SingleOperation addPartOperation = new AddRecordPart(new YRecordId(recordId.getUid()), PartType.SOURCE, ARCHIVE_SUBPATH + "/"
                        + file.getName(), is, partTags);
                batchBuilder.addOperation(addPartOperation);
            }
        }
        if (manageTransaction) {
            batchBuilder.execute();
        }
    }

    /**
     * Stores string data into data store.
     *
     * @param file file to upload
     * @param partPath path of the record part
     * @param tailToRemove file name suffix removed to get the record id
     * @param zipName source file name
     * @param importDatas import ids and timestamps already assigned to records
     * @param mime mime tag of the content
     * @throws ServiceException
     * @throws IOException
     */
    private void storeFileAsString(File file, String partPath, String tailToRemove, String zipName,
            Map<String, ImportData> importDatas, boolean manageTransaction, String mime) throws IOException {

        // Content is read as text, so line endings become "\n" before being turned back into bytes
        // for the part.
        String fileData = readFileDataAsString(file);
        RecordId recordId = getRecordIdFromFilename(file, tailToRemove);

        log.info("Storing file {} under id {}", file, recordId);

        DefaultBatchBuilder batchBuilder = new DefaultBatchBuilder(store);

        SingleOperation addRecord = new AddRecord(recordId);
        batchBuilder.addOperation(addRecord);
        if (manageTransaction) {
            try {
                batchBuilder.execute();
            } catch (Exception e) {
            }
        }

        // A fresh builder keeps the tag and part operations apart from the record creation, whose
        // failure was ignored above.
        batchBuilder = new DefaultBatchBuilder(store);
        List<String> tags = convertToTags(importDatas, recordId.getUid(), "sourcePack:" + zipName);
        SingleOperation addTagsOperation = new AddRecordTags(recordId, tags.toArray(new String[tags.size()]));
        batchBuilder.addOperation(addTagsOperation);

        String[] t = null;
        // The part name is the folder constant, e.g. "metadata/springer-2.4", so every file from
        // one folder uses the same part name on its own record.
        SingleOperation addRecordPart = new AddRecordPart(new YRecordId(recordId.getUid()), PartType.SOURCE, partPath, new ByteArrayInputStream(
                fileData.getBytes()), t);
        batchBuilder.addOperation(addRecordPart);
        if (manageTransaction) {
            batchBuilder.execute();
        }
    }

    private RecordId getRecordIdFromFilename(File file, String tailToRemove) {
        // The suffix is used as a regex anchored with "$", so only a trailing occurrence is
        // removed and "." in it matches any character.
        return new RecordId(file.getName().replaceFirst(tailToRemove + "$", ""));
    }

    /**
     * The first call for an id takes the next counter value and the current time in milliseconds;
     * later calls for that id reuse them. With idIndex at 5, a new id gets "sourceObjectId:5" and
     * the counter moves to 6.
     */
    private List<String> convertToTags(Map<String, ImportData> importDatas, String id, String zipName) {
        List<String> tags = new ArrayList<String>();
        String importId = null;
        String importTimestamp = null;
        if (importDatas.containsKey(id)) {
            importId = importDatas.get(id).getId();
            importTimestamp = importDatas.get(id).getTimestamp();
        } else {
            importId = "sourceObjectId:" + idIndex++;
            importTimestamp = "conversionTimestamp:" + new Date().getTime();
            importDatas.put(id, new ImportData(importId, importTimestamp));
        }
        tags.add(importId);
        tags.add(importTimestamp);
        // The parameter named zipName already carries the full "sourcePack:" tag built by the
        // caller.
        tags.add(zipName);
        tags.add("objectClass:publication");
        tags.add("objectSubclass:article");
        tags.add("sourceObjectVersion:0");
        tags.add("unmodifiedAfterImport:true");

        return tags;
    }

    /**
     * Reads file content and stores it into String.
     *
     * @param file File reading from.
     * @return file content
     * @throws IOException
     */
    private String readFileDataAsString(File file) throws IOException {
        // Every line, including the last, is followed by "\n", and bytes are decoded with the
        // platform default charset.
        StringBuffer buf = new StringBuffer();

        BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
            String line = null;
            while ((line = bf.readLine()) != null) {
                buf.append(line);
                buf.append("\n");
            }
        } finally {
            bf.close();
        }

        return buf.toString();
    }

    /**
     * Holds the two full tag strings first assigned to a record id, e.g. "sourceObjectId:5", so
     * later files for that id repeat them exactly.
     */
    static class ImportData {
        private final String id;
        private final String timestamp;

        public ImportData(String id, String timestamp) {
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

    /**
     * Must be set before startImport; the directory at this path is created if missing and emptied
     * on each import.
     */
    public void setExtractPath(String extractPath) {
        this.extractPath = extractPath;
    }

    /**
     * Store given to every DefaultBatchBuilder; must be set before any import runs.
     */
    public void setStore(StatelessStore store) {
        this.store = store;
    }
}

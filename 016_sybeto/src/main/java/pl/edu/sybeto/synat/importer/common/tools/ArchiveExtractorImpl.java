/*
 * Unpacks gzipped tarballs and zip archives from Spring Resources into a target directory,
 * skipping entries an optional FileFilter rejects. A tarball is first gunzipped into a .tar file
 * inside the target directory, then read entry by entry, and that .tar file is deleted afterwards.
 * A zip is read through ZipFile when the resource is file-backed, or streamed after a signature
 * check otherwise. Both zip routes pass each entry to extractEntry, which creates directories
 * under a lock and hands new files to a writer callback. Every entry path goes through
 * requireInside, so no output lands outside the target directory.
 */
package pl.edu.sybeto.synat.importer.common.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.application.commons.ThrowingConsumer;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class ArchiveExtractorImpl implements ArchiveExtractor {
    /**
     * Used to join the target directory and a zip entry name into one path string.
     */
    private static final String SEPARATOR = System.getProperty("file.separator");
    /**
     * The leading bytes that ensureZipStream expects; its length sets how many bytes are read for
     * the check.
     */
    public static byte[] ZIP_MAGIC = new byte[]{0x50, 0x4b, 0x3, 0x4};
    /**
     * Optional; when null, every entry is extracted.
     */
    private FileFilter fileFilter;
    private Logger logger = LoggerFactory.getLogger(getClass());

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    @Override
    public void extractFilesFromTarball(Resource pack, File temp) throws IOException {
        if (pack == null && temp == null) {
            throw new IOException("Invalid arguments");
        }

        FileOutputStream out = null;
        GzipCompressorInputStream gzIn = null;
        File tarFile = null;
        try {
            try (InputStream is = pack.getInputStream();
                    java.io.BufferedInputStream in = new java.io.BufferedInputStream(is)) {
                // The intermediate file takes the resource name with ".gz" removed, e.g.
                // "data.tar.gz" becomes "data.tar" in temp.
                tarFile = new File(temp, pack.getFilename().replace(".gz", ""));
                out = new FileOutputStream(tarFile);
                gzIn = new GzipCompressorInputStream(in);
                IOUtils.copy(gzIn, out);
            }
        } catch (Exception e) {
            // Failures while decompressing are wrapped in the unchecked GeneralServiceException.
            throw new GeneralServiceException(e);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(gzIn);
        }

        if (tarFile != null) {
            TarArchiveInputStream tarIn = null;

            try {
                FileInputStream tarFileIn = new FileInputStream(tarFile);
                BufferedInputStream tarBufIn = new BufferedInputStream(tarFileIn);
                tarIn = new TarArchiveInputStream(tarBufIn);

                TarArchiveEntry tarArchiveEntry = tarIn.getNextTarEntry();

                while (tarArchiveEntry != null) {
                    // A name such as "../x" resolves outside temp and aborts extraction with an
                    // IOException.
                    File outputFile = requireInside(temp, new File(temp, tarArchiveEntry.getName()));
                    if (isAcceptableFile(outputFile)) {
                        byte[] content = new byte[(int) tarArchiveEntry.getSize()];
                        int result = tarIn.read(content, 0, content.length);
                        // Directory entries and zero-length entries are not written.
                        if (result > 0 && tarArchiveEntry.isFile()) {
                            FileUtils.writeByteArrayToFile(outputFile, content);
                        }
                    }
                    tarArchiveEntry = tarIn.getNextTarEntry();
                }
            } finally {
                IOUtils.closeQuietly(tarIn);
                // The intermediate .tar file is deleted even when reading entries failed.
                if (!tarFile.delete()) {
                    throw new IOException("Cannot delete " + tarFile.getName());
                }
            }
        }
    }

    private static File requireInside(File base, File file) throws IOException {
        // A null base resolves to the current working directory.
        String basePath = (base != null ? base : new File("")).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/out2" from matching base "/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + file.getPath());
        }
        return file;
    }

    /**
     * Rejected files are logged at debug level and skipped.
     */
    private boolean isAcceptableFile(File outputFile) {
        boolean result;
        if (this.fileFilter != null) {
            result = this.fileFilter.accept(outputFile);
            if (!result) {
                logger.debug("File {} is not acceptable.", outputFile);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Creates missing directories for directory entries. For a file entry, it creates missing
     * parent directories and calls the consumer only when the file does not exist yet, so existing
     * files are never overwritten. The exists and mkdirs checks run under the instance lock, while
     * writing happens outside it.
     */
    private void extractEntry(ZipEntry ze, File temp, ThrowingConsumer<File, IOException> createFileConsumer)
            throws IOException {
        if (ze.isDirectory()) {
            File dirEntry = requireInside(temp, new File(temp + SEPARATOR + ze.getName()));
            synchronized (this) {
                if (!dirEntry.exists()) {
                    if (!dirEntry.mkdirs()) {
                        throw new IOException("Couldnt create " + dirEntry.getPath());
                    }
                }
            }
        } else {
            File file = requireInside(temp, new File(temp + SEPARATOR + ze.getName()));
            if (!isAcceptableFile(file)) {
                return;
            }

            boolean createFile = false;
            synchronized (this) {
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            throw new IOException("Couldnt create " + parent.getPath());
                        }
                    }
                    createFile = true;
                }
            }
            if (createFile) {
                createFileConsumer.accept(file);
            }
        }
    }

    private void extractFilesFromZipfile(File zip, File temp) throws Exception {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                extractEntry(ze, temp, file -> {
                    // Each entry gets its own stream from the ZipFile, closed after writing.
                    try (InputStream is = new BufferedInputStream(zipFile.getInputStream(ze))) {
                        createFile(file, is);
                    }
                });
            }
        }
    }

    /**
     * The input stream is left open on purpose. In the streaming route it is the shared
     * ZipArchiveInputStream, which must stay usable for the following entries.
     */
    private void createFile(File file, InputStream is) throws FileNotFoundException, IOException {
        FileOutputStream fos = new FileOutputStream(file);
        IOUtils.copy(is, fos);
        IOUtils.closeQuietly(fos);
    }

    private void extractFilesFromInputStream(InputStream stream, File temp) throws Exception {
        try (BufferedInputStream bis = new BufferedInputStream(stream);
                ZipArchiveInputStream zipStream = new ZipArchiveInputStream(bis)) {
            // The check runs on the buffered stream, which supports mark, and resets it so the zip
            // reader still starts at the first byte.
            ensureZipStream(bis);
            ZipArchiveEntry ze = zipStream.getNextZipEntry();
            while (ze != null) {
                // The zip stream yields only the current entry's bytes until getNextZipEntry
                // advances it.
                extractEntry(ze, temp, file -> createFile(file, zipStream));
                ze = zipStream.getNextZipEntry();
            }
        }
    }

    @Override
    public void extractFilesFromZip(Resource pack, File temp) {
        try {
            File zipFile;
            try {
                zipFile = pack.getFile();
            } catch (FileNotFoundException e) {
                // resource is not backed by a file, read it as a stream instead
                try (InputStream stream = pack.getInputStream()) {
                    extractFilesFromInputStream(stream, temp);
                }
                return;
            }
            extractFilesFromZipfile(zipFile, temp);
        } catch (Exception e) {
            // Every failure becomes GeneralServiceException, so the method declares no checked
            // exception.
            throw new GeneralServiceException(e);
        }
    }

    // checks the zip signature and resets the stream so nothing is consumed
    public static void ensureZipStream(InputStream in) throws IOException {
        // Without mark support, the signature bytes could not be pushed back after reading.
        if (!in.markSupported()) {
            throw new IOException("Stream doesn't support mark method");
        }
        try {
            in.mark(0);
            byte[] output = new byte[ZIP_MAGIC.length];
            int read = IOUtils.read(in, output);
            // IOUtils.read fills the buffer unless end of stream comes first, so a stream shorter
            // than the signature fails here as well.
            if (read != ZIP_MAGIC.length || !Objects.deepEquals(ZIP_MAGIC, output)) {
                throw new IOException("Not a zip file");
            }
        } finally {
            // Reset runs even when the check fails, leaving the stream at its start.
            in.reset();
        }
    }
}

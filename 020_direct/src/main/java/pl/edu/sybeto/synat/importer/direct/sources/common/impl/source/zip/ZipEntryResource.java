/*
 * Exposes one entry of a zip file on disk as a Spring resource. It keeps only the zip path and the
 * entry, and opens the archive anew for every stream it hands out. The archive is closed together
 * with the returned stream.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.springframework.core.io.AbstractResource;

public class ZipEntryResource extends AbstractResource {

    private final Path pathToZipFile;

    private final ZipEntry entry;

    public ZipEntryResource(String pathToZipFile, ZipEntry entry) {
        this.pathToZipFile = Paths.get(pathToZipFile);
        this.entry = entry;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call opens a separate ZipFile, so the caller must close the returned stream to
        // release the archive.
        final ZipFile file = new ZipFile(pathToZipFile.toFile());
        InputStream zipFileInputStream = file.getInputStream(entry);

        return new FilterInputStream(zipFileInputStream) {
            @Override
            public void close() throws IOException {
                // The entry stream is closed before the archive that owns it.
                super.close();
                file.close();
            }
        };

    }

    @Override
    public boolean isReadable() {
        // Readability rests only on the entry not being a directory; the zip file itself is not
        // checked here.
        return !this.entry.isDirectory();
    }

    @Override
    public File getFile() throws IOException {
        // Returns the archive file, not the entry, because an entry has no file of its own.
        return pathToZipFile.toFile();
    }

    @Override
    public long contentLength() throws IOException {
        // ZipEntry.getSize returns -1 when the size is unknown.
        return entry.getSize();
    }

    @Override
    public String getFilename() {
        return entry.getName();
    }

    @Override
    public String getDescription() {
        // Returns the entry's zip comment, which may be null.
        return entry.getComment();
    }

    @Override
    public String toString() {
        return pathToZipFile.toAbsolutePath().toString() + "/" + entry.getName();
    }
}

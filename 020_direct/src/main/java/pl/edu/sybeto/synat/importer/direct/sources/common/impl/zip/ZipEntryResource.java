/*
 * Exposes one zip archive entry as a Spring Resource, holding only the archive path and the
 * entry's metadata. Each getInputStream call opens the archive again and returns a stream whose
 * close also closes that archive, so every stream obtained must be closed. Size, name and
 * description come from the entry without opening the archive.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.springframework.core.io.AbstractResource;

/**
 * Spring's resource that loads input stream from zip entry. The resource is lazy, it opens input for it's zip file only
 * when {@link #getInputStream()} is called.
 *
 *
 */
public class ZipEntryResource extends AbstractResource {

    private final Path pathToZipFile;

    private final ZipEntry entry;


    public ZipEntryResource(String pathToZipFile, ZipEntry entry) {
        this.pathToZipFile = Paths.get(pathToZipFile);
        this.entry = entry;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final ZipFile file = new ZipFile(pathToZipFile.toFile());
        InputStream zipFileInputStream = file.getInputStream(entry);
        // The wrapper keeps the ZipFile open until the reader closes the stream; closing it
        // earlier would end the entry stream.
        return new FilterInputStream(zipFileInputStream) {

            @Override
            public void close() throws IOException {
                super.close();
                file.close();
            }
        };
    }

    @Override
    public boolean isReadable() {
        return !entry.isDirectory();
    }

    /**
     * Returns the archive itself, not a file for the entry.
     */
    @Override
    public File getFile() throws IOException {
        return pathToZipFile.toFile();
    }

    @Override
    public long contentLength() throws IOException {
        // ZipEntry.getSize gives -1 when the size is unknown.
        return entry.getSize();
    }

    @Override
    public String getFilename() {
        return entry.getName();
    }

    @Override
    public String getDescription() {
        return entry.getComment();
    }

    @Override
    public String toString() {
        return pathToZipFile.toAbsolutePath().toString() + "/" + entry.getName();
    }
}

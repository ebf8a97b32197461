/*
 * Publishes sitemap files that earlier steps built in the temporary directory, then writes the
 * single index that points at them. The temporary directory first replaces the "sitemaps"
 * subdirectory of the sitemap directory. The index is then built in a system temp file, listing
 * the optional static sitemap followed by each moved file, and moved into the sitemap directory.
 * Other subdirectories of the sitemap directory are removed last. All paths and urls come from the
 * setters, and the directory setters check access when the bean is configured.
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import com.ctc.wstx.stax.WstxOutputFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.xml.SimpleNamespaceContext;

/**
 * Node creates single sitemap index file. Additionally moves all sitemap files from temporary to sitemap directory.
 *
 */
public class SitemapIndexTasklet implements Tasklet {

    private Path sitemapTmpDirectory;
    private Path sitemapDirectory;
    private String sitemapUrl;
    private Path staticSitemapFile;
    private String sitemapIndexFilename;

    private final XMLOutputFactory factory = WstxOutputFactory.newInstance();

    private static final String SITEMAP_XMLNS = "http://www.sitemaps.org/schemas/sitemap/0.9";
    private static final String SITEMAPS_DIRECTORY = "sitemaps";

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
        //move whole directory
        Path sitemapTargetDirectory = this.sitemapDirectory.resolve(SITEMAPS_DIRECTORY);

        // The whole temporary directory becomes the "sitemaps" subdirectory, so sitemap files
        // built by earlier steps are only visible after this move; the previous run's one goes first.
        FileUtils.deleteDirectory(sitemapTargetDirectory.toFile());
        // Moving the directory leaves the temporary path gone until something creates it again, so
        // a second run needs SitemapWriter's setter to recreate it.
        FileUtils.moveDirectory(this.sitemapTmpDirectory.toFile(), sitemapTargetDirectory.toFile());

        // Building the index outside its final place means a failure while writing leaves the
        // previous index file as it was until the final move.
        Path tmpSitemapIndex = Files.createTempFile("sitemapIndex", ".xml");
        Path sitemapIndexFile = this.sitemapDirectory.resolve(this.sitemapIndexFilename);


        //create stream
        try (OutputStream fileStream = new FileOutputStream(tmpSitemapIndex.toFile())) {
            XMLStreamWriter writer = factory.createXMLStreamWriter(fileStream);

            SimpleNamespaceContext context = new SimpleNamespaceContext();
            // Binding the default namespace and declaring it on the root puts the unprefixed
            // sitemap, loc and lastmod children in the sitemap namespace.
            context.bindDefaultNamespaceUri(SITEMAP_XMLNS);
            writer.setNamespaceContext(context);

            writer.writeStartDocument();
            writer.writeStartElement(SITEMAP_XMLNS, "sitemapindex");
            writer.writeDefaultNamespace(SITEMAP_XMLNS);

            //append static sitemap
            if (this.staticSitemapFile != null) {
                writeSitemapElement(writer, this.staticSitemapFile);
            }

            //append other sitemaps
            for (Path sitemapFile : Files.newDirectoryStream(sitemapTargetDirectory)) {
                writeSitemapElement(writer, sitemapFile);
            }


            writer.writeEndElement();
            writer.writeEndDocument();
            writer.close();
        }

        Files.move(tmpSitemapIndex, sitemapIndexFile, StandardCopyOption.REPLACE_EXISTING);

        // Only directories are removed, so the new index, any static sitemap and other plain files
        // stay; the freshly moved "sitemaps" directory is skipped.
        for (Path file : Files.newDirectoryStream(this.sitemapDirectory)) {
            if (Files.isDirectory(file) && !file.equals(sitemapTargetDirectory)) {
                FileUtils.deleteQuietly(file.toFile());
            }
        }

        return RepeatStatus.FINISHED;
    }

    /**
     * Builds the url by plain concatenation, so the configured url needs its own trailing slash.
     * Files in the moved directory have a parent that differs from the sitemap directory, so with
     * a base of "B/" a file named sitemap_000000000.xml.gz gives
     * "B/sitemaps/sitemap_000000000.xml.gz". Parents are compared as paths, not as files on disk.
     */
    private void writeSitemapElement(XMLStreamWriter writer, Path sitemapFile) throws XMLStreamException, IOException {
        String sitemapUrl = this.sitemapUrl;

        //check if file is in subdirectory
        Path parentPath = sitemapFile.getParent();
        if (!parentPath.equals(this.sitemapDirectory)) {
            sitemapUrl += parentPath.toFile().getName() + "/";
        }

        String singleSitemapUrl = sitemapUrl + sitemapFile.toFile().getName();
        FileTime modificationDate = Files.getLastModifiedTime(sitemapFile);

        writer.writeStartElement("sitemap");
        writeElement(writer, "loc", singleSitemapUrl);
        // The date comes from the file's modification time, not from its content, and is printed
        // in ISO form in the default time zone.
        writeElement(writer, "lastmod", ISODateTimeFormat.dateTime().print(modificationDate.toMillis()));
        writer.writeEndElement();
    }

    private void writeElement(XMLStreamWriter writer, String elementName, String text) throws XMLStreamException {
        writer.writeStartElement(elementName);
        writer.writeCharacters(text);
        writer.writeEndElement();
    }

    @Required
    public void setSitemapUrl(String sitemapUrl) {
        this.sitemapUrl = sitemapUrl;
    }

    @Required
    public void setStaticSitemapFile(String staticSitemapFile) throws IOException {
        // A blank value leaves the static file null, so execute writes no entry for it.
        if (StringUtils.isBlank(staticSitemapFile)) return;

        this.staticSitemapFile = Paths.get(staticSitemapFile);
        // Readability is checked only when the bean is configured, not again when the index is
        // written.
        if (!Files.isReadable(this.staticSitemapFile)) {
            throw new IOException("Don't have read access to: " + this.staticSitemapFile.toString());
        }
    }

    @Required
    public void setSitemapDirectory(String sitemapDirectory) throws IOException {
        Path path = Paths.get(sitemapDirectory);
        // The sitemap directory must already exist and be a writable directory; it is never
        // created here.
        if (!Files.exists(path) || !Files.isDirectory(path) || !Files.isWritable(path)) {
            throw new IOException("Not writable directory: " + sitemapDirectory);
        }

        this.sitemapDirectory = path;
    }

    @Required
    public void setSitemapTmpDirectory(String sitemapTmpDirectory) throws IOException {
        Path path = Paths.get(sitemapTmpDirectory);
        // Must exist when the bean is configured, and execute moves it away, so it is not reusable
        // without being recreated.
        if (!Files.exists(path) || !Files.isDirectory(path) || !Files.isWritable(path)) {
            throw new IOException("Not writable directory: " + sitemapTmpDirectory);
        }

        this.sitemapTmpDirectory = path;
    }

    @Required
    public void setSitemapIndexFilename(String sitemapIndexFilename) {
        this.sitemapIndexFilename = sitemapIndexFilename;
    }
}

/*
 * Writes each chunk of sitemap entries to its own gzip-compressed urlset file in the temporary
 * directory, which SitemapIndexTasklet later moves and lists in the index. File names come from a
 * counter. The directory is emptied and recreated when the bean is configured.
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import com.ctc.wstx.stax.WstxOutputFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.io.FileUtils;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.xml.SimpleNamespaceContext;

/**
 * Node writes sitemaps into xml files.
 * Multiple sitemaps can be written to single output file. 
 *
 */
public class SitemapWriter implements ItemWriter<Sitemap> {

    private static final String SITEMAP_XMLNS = "http://www.sitemaps.org/schemas/sitemap/0.9";
    private static final String FILENAME_FORMAT = "sitemap_%09d.xml.gz";


    private Path sitemapTmpDirectory;

    /**
     * Starts at 0 for each instance. Zero padding to nine digits keeps names in write order when
     * sorted, so the first chunk goes to sitemap_000000000.xml.gz.
     */
    private final AtomicInteger uniqueId = new AtomicInteger(0);
    private final XMLOutputFactory factory = WstxOutputFactory.newInstance();

    @Override
    public void write(List<? extends Sitemap> items) throws Exception {
        //get filename
        String fileName = String.format(FILENAME_FORMAT, uniqueId.getAndIncrement());
        Path sitemapFile = sitemapTmpDirectory.resolve(fileName);

        // Closing the gzip stream here writes its trailer. The StAX writer's own close does not
        // close the stream it was given.
        try (OutputStream fileStream = new GzipCompressorOutputStream(new FileOutputStream(sitemapFile.toFile()))) {
            XMLStreamWriter writer = factory.createXMLStreamWriter(fileStream);
            SimpleNamespaceContext context = new SimpleNamespaceContext();
            context.bindDefaultNamespaceUri(SITEMAP_XMLNS);
            writer.setNamespaceContext(context);

            writer.writeStartDocument();
            // There is no limit on entries per file, so the chunk size sets how many urls each
            // file holds.
            writeSitemaps(items, writer);
            writer.writeEndDocument();

            writer.close();
        }
    }

    private void writeSitemaps(List<? extends Sitemap> items, XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement(SITEMAP_XMLNS, "urlset");
        writer.writeDefaultNamespace(SITEMAP_XMLNS);

        for (Sitemap sitemap : items) {
            writeSitemap(writer, sitemap);
        }

        writer.writeEndElement();
    }

    private void writeSitemap(XMLStreamWriter writer, Sitemap sitemap) throws XMLStreamException {
        writer.writeStartElement("url");

        writeElement(writer, "loc", sitemap.getLoc());

        // lastMod must be set, because printing it assumes a date is present; the processor always
        // sets one.
        String date = ISODateTimeFormat.dateTime().print(sitemap.getLastMod());
        writeElement(writer, "lastmod", date);

        writeElement(writer, "changefreq", sitemap.getChangeFreq().getValue());
        // toString prints the double as Java formats it, so rounding noise such as
        // 0.7999999999999999 would appear unchanged.
        writeElement(writer, "priority", sitemap.getPriority().toString());

        writer.writeEndElement();
    }

    private void writeElement(XMLStreamWriter writer, String elementName, String text) throws XMLStreamException {
        writer.writeStartElement(elementName);
        writer.writeCharacters(text);
        writer.writeEndElement();
    }

    @Required
    public void setSitemapTmpDirectory(String sitemapDirectory) throws IOException {
        Path path = Paths.get(sitemapDirectory);
        // A path that exists but is a plain file or is not writable is rejected. A missing path is
        // allowed and is created below.
        if (Files.exists(path) && (!Files.isDirectory(path) || !Files.isWritable(path))) {
            throw new IOException("Not writable directory: " + sitemapDirectory);
        }
        //remove directory
        FileUtils.deleteQuietly(path.toFile());

        //create empty directory
        path.toFile().mkdirs();

        this.sitemapTmpDirectory = path;
    }
}

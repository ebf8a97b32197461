/*
 * Runs one search result through SitemapProcessor and then SitemapWriter, and reads back the
 * gzipped sitemap. It checks the entry's location (base URL plus element id) and the changefreq
 * and priority the processor gives a result with these dataset and timestamp fields. The output
 * directory does not exist beforehand, so the test also needs the writer to create it.
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

public class SitemapWriterTest {

    @Test
    public void writesProcessedResultsAsGzippedSitemap() throws Exception {
        SitemapProcessor processor = new SitemapProcessor();
        // The loc of an entry is this base URL followed by the result's id.
        processor.setBaseUrl("http://127.0.0.1/element/");
        FulltextSearchResultImpl result = new FulltextSearchResultImpl("bwmeta1.element.a1");
        // These two fields are the only inputs the processor gets besides the id.
        result.setFields(Arrays.asList(new ResultField("dataset", new String[] { "infona" }, null),
                new ResultField("contentLastModificationTimestamp", new String[] { "2015-03-01T10:00:00.000Z" }, null)));
        File dir = new File(Files.createTempDirectory("sitemap").toFile(), "out");
        SitemapWriter writer = new SitemapWriter();
        writer.setSitemapTmpDirectory(dir.getPath());

        writer.write(Arrays.asList(processor.process(result)));

        File[] files = dir.listFiles();
        // One processed item gives exactly one sitemap file.
        assertEquals(files.length, 1);
        // The file is a gzip stream of UTF-8 XML.
        String xml = IOUtils.toString(new GZIPInputStream(new FileInputStream(files[0])), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<loc>http://127.0.0.1/element/bwmeta1.element.a1</loc>"), xml);
        assertTrue(xml.contains("<changefreq>daily</changefreq>"), xml);
        assertTrue(xml.contains("<priority>0.6</priority>"), xml);
    }
}

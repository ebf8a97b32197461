/*
 * Runs the sitemap index tasklet twice on one directory, each time with a different single file in
 * tmp. After both runs only the second run's sitemap may remain under "sitemaps".
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class SitemapIndexTaskletTest {

    /** A second run replaces the sitemaps of the first (the flow runs again from the console). */
    @Test
    public void secondRunReplacesTheSitemapsOfTheFirst() throws Exception {
        File dir = Files.createTempDirectory("sitemap").toFile();
        for (String name : new String[] { "sitemap_first.xml.gz", "sitemap_second.xml.gz" }) {
            // Each run puts a newly created file into tmp, as a sitemap writer run would leave
            // one.
            File tmp = new File(dir, "tmp");
            tmp.mkdir();
            new File(tmp, name).createNewFile();
            SitemapIndexTasklet tasklet = new SitemapIndexTasklet();
            tasklet.setSitemapTmpDirectory(tmp.getPath());
            tasklet.setSitemapDirectory(dir.getPath());
            tasklet.setSitemapUrl("http://127.0.0.1/");
            tasklet.setStaticSitemapFile("");
            tasklet.setSitemapIndexFilename("sitemap.xml");

            // Null contribution and chunk context, so in this test the tasklet needs neither.
            tasklet.execute(null, null);
        }

        // The first run's sitemap_first.xml.gz must be gone.
        assertEquals(new File(dir, "sitemaps").list(), new String[] { "sitemap_second.xml.gz" });
    }
}

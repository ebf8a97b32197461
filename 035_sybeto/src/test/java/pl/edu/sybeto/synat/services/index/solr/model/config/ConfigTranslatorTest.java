/*
 * Checks that creating the file structure of a new Solr core in an existing home adds it to
 * solr.xml next to the cores already listed there. A temporary home gets a solr.xml listing a core
 * "other". The translator then creates core "main" from a one-field schema, a class-path
 * solrconfig.xml and one property. Reading solr.xml back must show both cores, with the property
 * only on "main". The home directory is deleted in the finally block even when an assertion fails.
 */
package pl.edu.sybeto.synat.services.index.solr.model.config;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.ClassPathResource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;
import pl.edu.sybeto.synat.services.index.model.MetadataImpl;
import pl.edu.sybeto.synat.services.index.solr.model.xml.config.CoreConfig;
import pl.edu.sybeto.synat.services.index.solr.model.xml.config.RootConfig;
import pl.edu.sybeto.synat.services.index.solr.model.xml.util.RootConfigTranslator;

/**
 * A core added to a Solr home whose solr.xml already lists another core gets the given properties;
 * the other core keeps its own.
 */
public class ConfigTranslatorTest {

    @Test
    public void propertiesGoToTheAddedCore() throws Exception {
        // A fresh temporary directory keeps the test independent of any existing Solr home.
        File home = Files.createTempDirectory("solr-home").toFile();
        try {
            File solrXml = new File(home, "solr.xml");
            RootConfig existing = new RootConfig();
            existing.addOrReplaceCore("other");
            // The existing core is written without properties, which lets the test tell it apart
            // from the added core.
            RootConfigTranslator.marshalRootConfigToSolrXml(existing, solrXml);

            FulltextIndexSchema schema = new FulltextIndexSchemaImpl();
            Metadata name = new MetadataImpl();
            name.setType(Metadata.Type.TEXT);
            name.setProperties(Metadata.Property.STORED, Metadata.Property.INDEXED);
            // A single stored and indexed text field gives the translator a schema to write for
            // the new core.
            schema.addOrReplaceMetadata("name", name);
            new ConfigTranslator().createSolrFileStructure(new EmbeddedConfig("main", "", home.getPath(), "main"), schema,
                    new ClassPathResource("pl/edu/sybeto/synat/services/index/solr/solrconfig.xml"), true, Collections.singletonMap("dataDir", "d"));

            RootConfig read = RootConfigTranslator.unmarshalFromSolrXml(solrXml);
            // Two cores means the existing entry was kept and "main" was added rather than
            // replacing it.
            assertEquals(read.getCores().size(), 2);
            for (CoreConfig core : read.getCores()) {
                if (core.getName().equals("main")) {
                    assertEquals(core.getProperties()[0].getName(), "dataDir");
                    assertEquals(core.getProperties()[0].getValue(), "d");
                } else {
                    // The other core's properties read back as null, not as an empty array.
                    assertNull(core.getProperties());
                }
            }
        } finally {
            FileUtils.deleteQuietly(home);
        }
    }
}

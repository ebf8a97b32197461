/*
 * Saves an import definition through a DAO backed by the database configuration factory, then
 * reads it through a new factory on the same data source. The read works under the same name and
 * returns null under another. One DriverManagerDataSource on a named in-memory HSQLDB is shared by
 * all three factories.
 */
package pl.edu.sybeto.synat.services.configuration.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.Properties;

import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.dao.impl.ImportDefinitionDaoCommonsConfigurationImpl;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;

/**
 * Import definitions kept in the database configuration outlive the factory that wrote them.
 */
public class ConfigurationFactoryOaccDbTest {

    @Test
    public void shouldKeepImportDefinitionsInDatabase() throws Exception {
        // In-memory HSQLDB in PostgreSQL syntax mode; the same named database is reached by every
        // factory built on this data source.
        DriverManagerDataSource db = new DriverManagerDataSource("jdbc:hsqldb:mem:configurationStore;sql.syntax_pgs=true", "SA", "");
        ImportDefinition definition = new ImportDefinition();
        definition.setId("oai-journals");
        definition.setName("Journals over OAI-PMH");
        definition.setDataSourceId("oaipmh");
        Properties source = new Properties();
        source.setProperty("url", "http://127.0.0.1/oai");
        definition.setDataSourceConfiguration(source);
        definition.setDataConverterConfiguration(new Properties());
        // The writing DAO and its factory are dropped right away, so the read below has to come
        // from the database.
        new ImportDefinitionDaoCommonsConfigurationImpl(new ConfigurationFactoryOaccDb(db, "importer")).saveImportDefinition(definition);

        ImportDefinitionDaoCommonsConfigurationImpl reopened = new ImportDefinitionDaoCommonsConfigurationImpl(
                new ConfigurationFactoryOaccDb(db, "importer"));

        ImportDefinition read = reopened.readImportDefinition("oai-journals");
        assertEquals(read.getName(), "Journals over OAI-PMH");
        assertEquals(read.getDataSourceConfiguration().getProperty("url"), "http://127.0.0.1/oai");
        // A factory under a different name does not see the definition, so definitions are kept
        // apart by that name.
        assertNull(new ImportDefinitionDaoCommonsConfigurationImpl(new ConfigurationFactoryOaccDb(db, "other"))
                .readImportDefinition("oai-journals"));
    }
}

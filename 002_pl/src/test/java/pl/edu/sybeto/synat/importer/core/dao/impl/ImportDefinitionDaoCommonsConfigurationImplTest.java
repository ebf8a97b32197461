/*
 * Round-trips one import definition through the DAO over a temporary XML configuration file: save
 * it, read it back by id, list, remove it, then read again and expect null.
 */
package pl.edu.sybeto.synat.importer.core.dao.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.services.configuration.impl.ConfigurationFactoryOaccXml;

public class ImportDefinitionDaoCommonsConfigurationImplTest {

	@Test
	public void shouldStoreReadAndRemoveDefinitions() throws Exception {
		File file = File.createTempFile("import-definitions", ".xml");
		file.deleteOnExit();
		// Gives the XML loader a well-formed document with an empty root to start from.
		Files.write(file.toPath(), "<configuration/>".getBytes());
		ImportDefinitionDaoCommonsConfigurationImpl dao = new ImportDefinitionDaoCommonsConfigurationImpl(new ConfigurationFactoryOaccXml(file));
		ImportDefinition definition = new ImportDefinition();
		// The read and the final check both use definition.getId() after saving, so whatever id
		// the save leaves on this object is the key.
		definition.setId("");
		definition.setName("oai");
		definition.setDataSetId("infona");
		definition.setDataSourceId("oaiSource");
		definition.setTriggerConversionAfterImport(true);
		definition.getDataSourceConfiguration().setProperty("url", "http://127.0.0.1/oai");

		dao.saveImportDefinition(definition);
		ImportDefinition read = dao.readImportDefinition(definition.getId());

		assertEquals(read.getName(), "oai");
		assertEquals(read.getDataSetId(), "infona");
		assertTrue(read.getTriggerConversionAfterImport());
		assertEquals(read.getDataSourceConfiguration().getProperty("url"), "http://127.0.0.1/oai");
		assertEquals(dao.listImportDefinitions().size(), 1);
		dao.removeImportDefinition(read);
		// After removal, reading by the same id must yield null rather than throw.
		assertNull(dao.readImportDefinition(definition.getId()));
	}
}

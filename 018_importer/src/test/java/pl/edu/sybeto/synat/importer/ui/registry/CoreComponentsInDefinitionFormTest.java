/*
 * Checks that DefinitionRegistryController fills the import definition form from an
 * ImportComponentRegistryImpl holding one data source "oai" and one converter "dc". The first test
 * opens the add form and expects the only source to be put in the model and only properties with a
 * default value to be pre-filled. The second loads a stored definition through a mocked registry
 * and expects the setting the source does not declare to be kept in the form's extra configuration
 * text, with its '#' intact.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

import org.springframework.ui.ExtendedModelMap;
import org.springframework.validation.BeanPropertyBindingResult;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.console.ui.importerapp.ImportDefinitionForm;
import pl.edu.sybeto.synat.importer.core.converter.impl.ImportDataConverterImpl;
import pl.edu.sybeto.synat.importer.core.datasource.impl.ImportDataSourceImpl;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.impl.ImportComponentRegistryImpl;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/** The add-definition form offers the importer core's source and converter with their properties' defaults. */
public class CoreComponentsInDefinitionFormTest {

	@Test
	public void addFormTakesTheDefaultsOfTheCoreComponents() {
		ImportDataSourceImpl source = new ImportDataSourceImpl("oai", "OAI-PMH", "", new String[0], null);
		// url has a null default and metadataPrefix has the default oai_dc, which gives the
		// expected configuration below.
		source.setImporterProperties(new HashSet<ImporterProperty>(Arrays.asList(
				new ImporterProperty("url", true, null), new ImporterProperty("metadataPrefix", false, "oai_dc"))));
		ImportDataConverterImpl converter = new ImportDataConverterImpl("dc", "Dublin Core", "", new String[0], null);
		converter.setImporterProperties(Collections.singleton(new ImporterProperty("language", false, "pl")));
		DefinitionRegistryController controller = new DefinitionRegistryController();
		// The trigger map is empty because the definition form needs no triggering policies.
		controller.setImportComponentRegistry(new ImportComponentRegistryImpl(
				Collections.<String, ImportDataSource>singletonMap("oai", source),
				Collections.<String, ImportDataConverter>singletonMap("dc", converter),
				Collections.<String, ImportTriggeringPolicy>emptyMap()));

		ImportDefinitionForm form = new ImportDefinitionForm();
		ExtendedModelMap model = new ExtendedModelMap();
		// The return value of addNewForm is not checked; the test reads the model and the form it
		// fills.
		controller.addNewForm(form, new BeanPropertyBindingResult(form, "importDefinition"), model, null, null);

		assertEquals(model.get("dataSourceId"), "oai");
		// The expected map is {metadataPrefix=oai_dc}, so url, whose default is null, gets no
		// entry.
		assertEquals(form.getDataSourceConfiguration(), Collections.singletonMap("metadataPrefix", "oai_dc"));
		assertEquals(form.getDataConverterConfiguration(), Collections.singletonMap("language", "pl"));
	}

	@Test
	public void editFormKeepsAnExtraSettingWithAHash() throws Exception {
		ImportDataSourceImpl source = new ImportDataSourceImpl("oai", "OAI-PMH", "", new String[0], null);
		source.setImporterProperties(Collections.singleton(new ImporterProperty("url", true, null)));
		ImportDataConverterImpl converter = new ImportDataConverterImpl("dc", "Dublin Core", "", new String[0], null);
		converter.setImporterProperties(Collections.<ImporterProperty>emptySet());
		ImportDefinition definition = new ImportDefinition();
		definition.setId("d1");
		definition.setDataSourceId("oai");
		definition.setDataConverterId("dc");
		// The value holds a '#', which the Properties text format treats as a comment marker at
		// the start of a line; the test checks that the value survives the round trip through the
		// form's text.
		definition.getDataSourceConfiguration().setProperty("set", "physics#2");
		// The source declares url but not set, so only set is expected in the extra text.
		definition.getDataSourceConfiguration().setProperty("url", "http://example.org/oai");
		ImportDefinitionRegistry definitions = mock(ImportDefinitionRegistry.class);
		when(definitions.fetchDefinition("d1")).thenReturn(definition);
		DefinitionRegistryController controller = new DefinitionRegistryController();
		controller.setImportDefinitionRegistry(definitions);
		controller.setImportComponentRegistry(new ImportComponentRegistryImpl(
				Collections.<String, ImportDataSource>singletonMap("oai", source),
				Collections.<String, ImportDataConverter>singletonMap("dc", converter),
				Collections.<String, ImportTriggeringPolicy>emptyMap()));

		ImportDefinitionForm form = new ImportDefinitionForm();
		controller.editForm("d1", form, new BeanPropertyBindingResult(form, "importDefinition"), new ExtendedModelMap(), null, null);

		Properties other = new Properties();
		// Loading with Properties.load parses the text as the properties format; comparing the
		// result with a one-entry map works because Properties is a Map and map equality compares
		// entries.
		other.load(new StringReader(form.getOtherDataSourceConfiguration()));
		assertEquals(other, Collections.singletonMap("set", "physics#2"));
	}
}

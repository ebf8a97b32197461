/*
 * Runs one YaddaTriggeringPolicy four times over a temporary folder of catalog files and checks
 * the limitDataset property that each call returns. Every call gets the same policy, properties
 * and MemoryImportTriggerStateHolder, so the state holder carries progress from one call to the
 * next. With a limit of 2, the three files split as a,b and then c. An empty call follows, and a
 * file written after it is the only one picked by the fourth call.
 */
package pl.edu.sybeto.synat.importer.yadda.trigger;

import static org.testng.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.registry.impl.MemoryImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.yadda.datasource.CatalogFacadeProviderFactoryImpl;

/**
 * The yadda catalog trigger over the catalog of a folder: later calls import what the limit left
 * and the files put into the folder after the first call.
 */
public class YaddaTriggeringPolicyTest {

	@Test
	public void laterCallsImportWhatEarlierOnesLeftAndNewFiles() throws Exception {
		Path folder = Files.createTempDirectory("yadda-catalog");
		for (String name : new String[] { "a", "b", "c" }) {
			Files.write(folder.resolve(name + ".xml"), "<bwmeta/>".getBytes("UTF-8"));
		}
		CatalogFacadeProviderFactoryImpl factory = new CatalogFacadeProviderFactoryImpl();
		factory.setDatasourceConfigLocation("classpath:importer/yadda/yadda-datasource.xml");
		YaddaTriggeringPolicy policy = new YaddaTriggeringPolicy("yaddaCatalog", "Yadda catalog changes", "", new String[0]);
		policy.setCatalogFacadeProviderFactory(factory);
		Properties properties = new Properties();
		properties.setProperty("initDefinition", "yaddaTrigger");
		properties.setProperty("descriptorLocation", folder.toString());
		properties.setProperty("limitImportedElements", "2");
		MemoryImportTriggerStateHolder states = new MemoryImportTriggerStateHolder();

		assertEquals(feed(policy, properties, states), "a,b");
		assertEquals(feed(policy, properties, states), "c");
		assertEquals(feed(policy, properties, states), "");
		Thread.sleep(5); // a file put in later than the empty call's time
		Files.write(folder.resolve("d.xml"), "<bwmeta/>".getBytes("UTF-8"));
		assertEquals(feed(policy, properties, states), "d");
	}

	/**
	 * Reads limitDataset from the trigger result for definition def1. This property holds the
	 * comma-joined names of the files the call selects.
	 */
	private static String feed(YaddaTriggeringPolicy policy, Properties properties, MemoryImportTriggerStateHolder states) {
		return policy.callTrigger(properties, "def1", states).getProperties().getProperty("limitDataset");
	}
}

/*
 * Calls the keyword generator "MetadataGeneratorService2" of the shared container through the
 * client that a standalone service registry returns for that id. The port of SharedContainer's URL
 * is put in the "integration.test.http.port" system property before the registry context is built.
 * The finally block closes the context and clears the property even when an assertion fails. Four
 * English calls must give three distinct keyword sets and then the first again, and a Polish call
 * must give three keywords.
 */
package pl.edu.sybeto.synat.ext.pw;

import static org.testng.Assert.assertEquals;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;

/**
 * The keyword generator of the shared container (MetadataGeneratorService2), called through the
 * client that the registry gives for its id.
 */
public class MetadataGeneratorServiceTest {

	@Test
	public void generatorCyclesThroughItsKeywordSets() {
		System.setProperty("integration.test.http.port", Integer.toString(URI.create(SharedContainer.url()).getPort()));
		ClassPathXmlApplicationContext registryContext = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
		try {
			// The facade is built on the context's registry and connector manager, with
			// "httpinvoker" as its only connector type and the default version comparator.
			ServiceRegistryFacadeImpl registry = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry", ServiceRegistry.class),
					registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" }, new DefaultServiceVersionComparator());
			registry.setApplicationContext(registryContext);
			MetadataGenerator generator = registry.getService("MetadataGeneratorService2", MetadataGenerator.class).getService();

			List<String> suffixes = new ArrayList<String>();
			for (int i = 0; i < 4; i++) {
				// Removes "house" from the first keyword, leaving the suffix that marks which set
				// came back, e.g. "house1" gives "1".
				suffixes.add(generator.generateKeywords(YLanguage.English, "text").get(0).replace("house", ""));
			}

			// index 1: three keyword sets, one a call, then the first again
			assertEquals(new HashSet<String>(suffixes.subList(0, 3)).size(), 3);
			// The fourth call repeats the first, so the generator cycles with a period of three.
			assertEquals(suffixes.get(3), suffixes.get(0));
			assertEquals(generator.generateKeywords(YLanguage.Polish, "tekst").size(), 3);
		} finally {
			registryContext.close();
			System.clearProperty("integration.test.http.port");
		}
	}
}

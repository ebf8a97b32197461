/*
 * Integration test that looks up the metadata index through a service registry built from a Spring
 * XML context. It adds one publication with two identifiers, then queries with a reference holding
 * only the DOI and expects exactly that publication back. The container's HTTP port is published
 * as a system property before the registry context is built. The finally block closes that context
 * and clears the property, whether or not the test passed.
 */
package pl.edu.sybeto.synat.content.reference;

import static org.testng.Assert.assertEquals;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.content.bibmeta.index.BibMetaIndex;
import pl.edu.sybeto.synat.content.bibmeta.index.model.BibMetaQuery;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * Reference matching as the container deploys it (needs the PostgreSQL of the settings referenceMatching.jdbc.*),
 * found through the registry: a publication added through it is matched by one of its identifiers.
 */
public class MetadataIndexContainerTest {

	@Test
	public void matchesAddedPublicationByIdentifier() throws InterruptedException {
		// The port comes from the container URL: a URL with port 8080 gives "8080", and one with
		// no explicit port gives "-1".
		System.setProperty("integration.test.http.port", Integer.toString(URI.create(SharedContainer.url()).getPort()));
		ClassPathXmlApplicationContext registryContext = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
		try {
			// Only the httpinvoker protocol is passed as acceptable, and service versions are
			// compared with the default comparator.
			ServiceRegistryFacadeImpl registry = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry", ServiceRegistry.class),
					registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" }, new DefaultServiceVersionComparator());
			// The facade is created with new rather than as a bean, so Spring never hands it the
			// context and it has to be set here.
			registry.setApplicationContext(registryContext);
			BibMetaIndex index = registry.getService("MetadataIndex", BibMetaIndex.class).getService();
			PublicationMetadata publication = new PublicationMetadata();
			// Two identifiers are given, but the query below uses only the second, so the match
			// has to come through an identifier that is not the first.
			publication.setIds(Arrays.asList(new PublicationId("bwmeta1.id-class.BWMETA1", "test-matched"), new PublicationId("doi", "10.1000/test")));
			publication.setTitle("Matching of references");
			publication.setYear("2014");

			// the container's registry reads the container every 10 s: its fulltext index may not be listed yet
			long deadline = System.currentTimeMillis() + 30000;
			while (true) {
				try {
					index.addDocuments(publication);
					break;
				} catch (IllegalStateException e) {
					// Past the 30 s deadline the last failure is rethrown. Exceptions other than
					// IllegalStateException are never retried.
					if (System.currentTimeMillis() > deadline) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
			PublicationMetadata reference = new PublicationMetadata();
			// The reference carries nothing but the DOI, so title and year play no part in the
			// match.
			reference.setIds(Collections.singletonList(new PublicationId("doi", "10.1000/test")));
			List<PublicationMetadata> matches = index.performSearch(new BibMetaQuery(reference)).getItems();

			// Exactly one hit is expected, and it is recognised as the added publication by its
			// title.
			assertEquals(matches.size(), 1);
			assertEquals(matches.get(0).getTitle(), "Matching of references");
		} finally {
			registryContext.close();
			System.clearProperty("integration.test.http.port");
		}
	}
}

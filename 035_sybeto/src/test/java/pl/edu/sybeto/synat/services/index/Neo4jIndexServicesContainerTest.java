package pl.edu.sybeto.synat.services.index;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;

import java.net.URI;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;

/**
 * The Neo4j index services that the container deploys, found through the registry and called
 * through their HTTP invoker exports.
 */
public class Neo4jIndexServicesContainerTest {

	private ClassPathXmlApplicationContext registryContext;

	private ServiceRegistryFacadeImpl registry;

	@BeforeClass
	public void findRegistry() {
		System.setProperty("integration.test.http.port", Integer.toString(URI.create(SharedContainer.url()).getPort()));
		registryContext = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
		registry = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry", ServiceRegistry.class),
				registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" }, new DefaultServiceVersionComparator());
		registry.setApplicationContext(registryContext);
	}

	@AfterClass(alwaysRun = true)
	public void closeRegistry() {
		registryContext.close();
		System.clearProperty("integration.test.http.port");
	}

	@Test
	public void relationIndexKeepsAncestorOfAddedDocument() {
		RelationIndexService index = registry.getService("RelationIndexService", RelationIndexService.class).getService();
		PublicationDocument journal = new PublicationDocument("test-journal");
		journal.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "journal"));
		PublicationDocument article = new PublicationDocument("test-article");
		article.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "article", "test-journal"));

		index.addDocuments(journal, article);

		PublicationDocument found = (PublicationDocument) index.getDocumentById("test-article");
		assertEquals(found.getHierarchyLocations().get(0).getAncestorId(), "test-journal");
	}

	@Test
	public void personalityIndexReturnsAddedProfile() {
		PersonalityIndex index = registry.getService("PersonalityIndexService", PersonalityIndex.class).getService();

		index.addDocuments(new PersonProfile("test-person@test-source"));

		assertNotNull(index.getDocumentById("test-person@test-source"));
	}
}

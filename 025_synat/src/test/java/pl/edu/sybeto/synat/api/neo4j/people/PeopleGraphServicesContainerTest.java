/*
 * Integration tests against a running shared container. Services are reached by name through the
 * registry ("people-graph-index", "person-finder", "Store", "ProcessManager"), while a local
 * Spring context built from the people-graph XML reads and writes the same graph directly. Stored
 * records reach the graph asynchronously, so the tests poll the graph for up to sixty one-second
 * tries and store the record again every tenth try. Record ids take a nanoTime suffix so runs do
 * not collide, and the records are deleted in finally blocks.
 */
package pl.edu.sybeto.synat.api.neo4j.people;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.IdentityNodeProcessor;

/**
 * Contributor pages, share by mail and the similarity batch: the people graph that the container deploys
 * as person-finder and people-graph-index, called through the registry. A record stored through the store enters the
 * graph as a content with its identities (record event flow), and the similarity flow started through the process
 * manager writes its similarity; the graph is read here through a context on the same graph (same JVM).
 */
public class PeopleGraphServicesContainerTest {

	/**
	 * Taken once from the shared container; every test looks its services up here.
	 */
	private ServiceRegistryFacadeImpl registry;

	/**
	 * Local context on the graph the container's services use; it stays open for the whole class.
	 */
	private ClassPathXmlApplicationContext graph;

	@BeforeClass
	public void openGraph() {
		registry = SharedContainer.registry();
		// Created without refreshing (false), so the placeholder configurer can be added before
		// any bean is built.
		graph = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/api/neo4j/people/people-graph-service.xml" }, false);
		// A configurer with no properties of its own, so ${...} placeholders in the XML resolve
		// from system properties.
		graph.addBeanFactoryPostProcessor(new PropertyPlaceholderConfigurer());
		// Builds the beans, which opens this context's handle on the graph.
		graph.refresh();
	}

	@Test
	public void importedIdentityLeadsToItsPerson() {
		// Creates the identity node directly in the graph before the index service links it to a
		// person.
		graph.getBean(IdentityNodeProcessor.class).save(new IdentityIndexDocument("doc-graph-1#c0"));
		PeopleIndexService index = registry.getService("people-graph-index", PeopleIndexService.class).getService();
		SetMultimap<String, String> identities = HashMultimap.create();
		// The multimap key is the person id and each value is an identity id.
		identities.put("graph-person-1", "doc-graph-1#c0");

		index.addIdentitiesToPersons(identities, Optional.<Integer>absent());

		PersonFinder finder = registry.getService("person-finder", PersonFinder.class).getService();
		// The contribution id leads back to the person, and the person's data carries the same id.
		assertEquals(finder.findByContribution("doc-graph-1#c0"), "graph-person-1");
		assertEquals(finder.fetchPersonData("graph-person-1").getId(), "graph-person-1");
	}

	/** A context on the graph that closes (a flow's, after its run) leaves the graph open to the container's services. */
	@Test
	public void closingAnotherContextOnTheGraphLeavesItOpen() {
		// A second context on the same XML, opened and closed at once like a flow's. The save
		// through graph and the lookup afterwards would fail if this close shut the graph down.
		ClassPathXmlApplicationContext flow = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/api/neo4j/people/people-graph-service.xml" }, false);
		flow.addBeanFactoryPostProcessor(new PropertyPlaceholderConfigurer());
		flow.refresh();
		flow.close();
		graph.getBean(IdentityNodeProcessor.class).save(new IdentityIndexDocument("doc-graph-closed#c0"));
		SetMultimap<String, String> identities = HashMultimap.create();
		identities.put("graph-person-closed", "doc-graph-closed#c0");

		registry.getService("people-graph-index", PeopleIndexService.class).getService().addIdentitiesToPersons(identities, Optional.<Integer>absent());

		assertEquals(registry.getService("person-finder", PersonFinder.class).getService().findByContribution("doc-graph-closed#c0"), "graph-person-closed");
	}

	/** Row 50: a record stored again with another contributor changes its identities in the graph. */
	@Test
	public void storedAgainRecordChangesItsIdentities() throws Exception {
		// The store is reached through the registry; the record event flow, not this test, writes
		// the graph from what is stored.
		StatelessStore store = registry.getService("Store", StatelessStore.class).getService();
		ElementRepository elements = graph.getBean(ElementRepository.class);
		// The nanoTime suffix gives each run a fresh record, so identities left by earlier runs do
		// not satisfy the waits.
		String id = "bwmeta1.element.graph-change-" + System.nanoTime();
		try {
			// Three versions of the record: contributor 0 alone, then 0 and 1, then 1 alone. The
			// null skips number 0 while keeping the second contributor at number 1.
			for (String[] contributors : new String[][] { { "Ewa Nowak" }, { "Ewa Nowak", "Jan Lis" }, { null, "Jan Lis" } }) {
				YElement element = new YElement(id);
				element.addName(new YName(YLanguage.English, "Changed seams", "canonical"));
				for (int number = 0; number < contributors.length; number++) {
					if (contributors[number] != null) {
						// The contributor id is the contributor's position, which becomes the
						// prefix of its identity id.
						element.addContributor(new YContributor("author", false).setContributorId(String.valueOf(number))
								.addName(new YName(YLanguage.English, contributors[number], "canonical")));
					}
				}
				// the record event flow (recordPeopleGraphIndexing) saves the content with its identities
				boolean first = contributors[0] != null;
				// first: whether identity 0 should exist in this version. last: the id of the
				// final contributor's identity, number@recordId, e.g. "1@" plus the record id for
				// the second and third versions.
				String last = (contributors.length - 1) + "@" + id;
				// Waits until identity 0 exists exactly when first is true and the last identity
				// exists; each version gets its own sixty tries.
				for (int attempt = 0; attempt < 60
						&& ((elements.findIdentityNodeById("0@" + id) != null) != first || elements.findIdentityNodeById(last) == null); attempt++) {
					// Stores on tries 0, 10, 20 and so on, giving a missed event another chance
					// without flooding the store.
					if (attempt % 10 == 0) {
						DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(id, element), null);
					}
					Thread.sleep(1000);
				}
			}
		} finally {
			// Deletes the record even when a wait throws.
			new DefaultBatchBuilder(store).deleteRecord(new RecordId(id)).execute();
		}

		// After the third version, identity 0 is gone and identity 1 holds the second
		// contributor's name.
		assertNull(elements.findIdentityNodeById("0@" + id));
		assertEquals(elements.findIdentityNodeById("1@" + id).getName(), "Jan Lis");
	}

	@Test
	public void storedRecordGetsItsWordsClusteringSimilarity() throws Exception {
		String url = SharedContainer.url();
		// Client context from the process client XML. Its registryUrl placeholder points at the
		// container's httpinvoker registry endpoint, and the store bean comes from it.
		ClassPathXmlApplicationContext client = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/services/process/process-client-test.xml" }, false);
		PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
		Properties properties = new Properties();
		properties.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
		placeholders.setProperties(properties);
		client.addBeanFactoryPostProcessor(placeholders);
		client.refresh();
		StatelessStore store = client.getBean("store", StatelessStore.class);
		YElement element = new YElement("bwmeta1.element.graph-sim-" + System.nanoTime());
		element.addName(new YName(YLanguage.English, "Seams of the graph", "canonical"));
		element.addContributor(new YContributor("author", false).setContributorId("0").addName(new YName(YLanguage.English, "Ewa Nowak", "canonical")));
		ElementRepository elements = graph.getBean(ElementRepository.class);
		try {
			// the record event flow (recordPeopleGraphIndexing) puts the content and its identity into the graph
			for (int attempt = 0; attempt < 60 && elements.findContentNodeById(element.getId()) == null; attempt++) {
				try {
					if (attempt % 10 == 0) {
						DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null);
					}
				} catch (RuntimeException e) {
					// the store reports its event to the broker, which the registry may not know yet
					if (attempt >= 50) {
						// Reached only on tries 50 to 59, and only try 50 calls the store, so only
						// the store call on try 50 can end the test. Earlier failures are
						// swallowed and the loop retries.
						throw e;
					}
				}
				Thread.sleep(1000);
			}
			// The content arrived together with its identity: contributor 0's identity carries the
			// name given above.
			assertEquals(elements.findIdentityNodeById("0@" + element.getId()).getName(), "Ewa Nowak");

			File lines = File.createTempFile("words-clustering", ".tsv");
			lines.deleteOnExit();
			// One TSV line: the record id, a tab, then "graph-cluster-7:2". The final query
			// expects a similarity edge to graph-cluster-7.
			FileUtils.writeStringToFile(lines, element.getId() + "\tgraph-cluster-7:2\n", "UTF-8");
			ProcessManager manager = registry.getService("ProcessManager", ProcessManager.class).getService();
			// Starts the named flow, passing the file's absolute path as its "file" parameter.
			String processId = manager.start("wordsClusteringSimilarity", Collections.singletonMap("file", lines.getAbsolutePath()));
			// Waits up to sixty half-second polls (30 s) for the process to end, then moves on
			// whether it ended or not.
			for (int attempt = 0; attempt < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); attempt++) {
				Thread.sleep(500);
			}
		} finally {
			// Deletes the record and closes the client even when a wait or assertion fails.
			new DefaultBatchBuilder(store).deleteRecord(new RecordId(element.getId())).execute();
			client.close();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", element.getId());
		// Cypher over the content index: from the record, follow similarityRelation edges of type
		// WORDS_CLUSTERING; single() expects exactly one row, whose id must be graph-cluster-7.
		assertEquals(graph.getBean(Neo4jOperations.class).query("START s=node:contentIndexName(id={id}) MATCH (s)-[r:similarityRelation]->(t)"
				+ " WHERE r.type = 'WORDS_CLUSTERING' RETURN t.id AS id", params).to(String.class).single(), "graph-cluster-7");
	}
}

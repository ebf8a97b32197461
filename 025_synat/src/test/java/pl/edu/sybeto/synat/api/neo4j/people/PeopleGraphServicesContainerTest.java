package pl.edu.sybeto.synat.api.neo4j.people;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.test.util.ReflectionTestUtils;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.IdentityNodeProcessor;
import pl.edu.sybeto.synat.services.process.index.model.similarity.SimilarContentItem;
import pl.edu.sybeto.synat.services.process.index.node.similarity.WordsClusteringWriterNode;

/**
 * Jobs 90/102 (contributor pages, share by mail) and 52 (similarity batch): the people graph that the container deploys
 * as person-finder and people-graph-index, called through the registry. The identities and contents that the people
 * import writes in the index's JVM are written here through a context on the same graph.
 */
public class PeopleGraphServicesContainerTest {

	private ServiceRegistryFacadeImpl registry;

	private ClassPathXmlApplicationContext graph;

	@BeforeClass
	public void openGraph() {
		registry = SharedContainer.registry();
		// the context stays open: closing it shuts the graph down (Spring Data Neo4j's graph database bean), and with it
		// the container's people graph services for the later tests of the JVM
		graph = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/api/neo4j/people/people-graph-service.xml" }, false);
		graph.addBeanFactoryPostProcessor(new PropertyPlaceholderConfigurer());
		graph.refresh();
	}

	@Test
	public void importedIdentityLeadsToItsPerson() {
		graph.getBean(IdentityNodeProcessor.class).save(new IdentityIndexDocument("doc-graph-1#c0"));
		PeopleIndexService index = registry.getService("people-graph-index", PeopleIndexService.class).getService();
		SetMultimap<String, String> identities = HashMultimap.create();
		identities.put("graph-person-1", "doc-graph-1#c0");

		index.addIdentitiesToPersons(identities, Optional.<Integer>absent());

		PersonFinder finder = registry.getService("person-finder", PersonFinder.class).getService();
		assertEquals(finder.findByContribution("doc-graph-1#c0"), "graph-person-1");
		assertEquals(finder.fetchPersonData("graph-person-1").getId(), "graph-person-1");
	}

	@Test
	public void wordsClusteringWritesSimilarContents() throws Exception {
		ContentNode source = new ContentNode();
		source.setId("graph-sim-a");
		graph.getBean(ElementRepository.class).save(source);
		WordsClusteringWriterNode writer = new WordsClusteringWriterNode();
		ReflectionTestUtils.setField(writer, "peopleIndexService", registry.getService("people-graph-index", PeopleIndexService.class).getService());
		SimilarContentItem item = new SimilarContentItem("graph-sim-a");
		item.getSimilarContents().add(new SimilarContent("graph-sim-b", SimilarityTypeEnum.WORDS_CLUSTERING, 0.5));

		writer.write(Arrays.asList(item));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "graph-sim-a");
		assertEquals(graph.getBean(Neo4jOperations.class).query("START s=node:contentIndexName(id={id}) MATCH (s)-[r:similarityRelation]->(t)"
				+ " WHERE r.type = 'WORDS_CLUSTERING' RETURN t.id AS id", params).to(String.class).single(), "graph-sim-b");
	}
}

/*
 * Builds a small citation graph in the people index and checks which documents of it reach the
 * portal's search, one page at a time. Four content nodes and three citation nodes are saved
 * through the repository. The cite helper then links them with Cypher as content,
 * referenceRelation, citation, citationRelation, content. IndexResourceCitationsService is wired
 * to the real CitationsService and a mocked ResourceSearchUtil. The test reads the paging only
 * from the arguments that reach searchById.
 */
package pl.edu.sybeto.synat.api.neo4j.people.services.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.neo4j.people.services.CitationsService;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.CitationNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.portal.web.resources.ResourceSearchUtil;
import pl.edu.sybeto.synat.portal.web.resources.citations.IndexResourceCitationsService;

/**
 * Portal resource page: the documents a resource cites come from the people index graph, a page at a time.
 */
@ContextConfiguration(locations = { "classpath:people-index-neo4j.xml" })
public class Neo4jPeopleCitationsServiceImplTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private CitationsService citationsService;

	@Autowired
	private ElementRepository repository;

	@Autowired
	private Neo4jOperations template;

	@Test
	public void fetchesPagesOfTheDocumentsAResourceCites() {
		// These ids are the documents. cit-a cites cit-b and cit-c, and cit-d cites cit-a.
		for (String id : Arrays.asList("cit-a", "cit-b", "cit-c", "cit-d")) {
			ContentNode node = new ContentNode();
			node.setId(id);
			repository.save(node);
		}
		// The citation nodes sit in the middle of each link, one per citing pair.
		for (String id : Arrays.asList("ref1", "ref2", "ref3")) {
			CitationNode node = new CitationNode();
			node.setId(id);
			repository.save(node);
		}
		cite("cit-a", "ref1", "cit-b");
		cite("cit-a", "ref2", "cit-c");
		cite("cit-d", "ref3", "cit-a");
		// The search is mocked, so the assertions see only the ids and the page value handed to
		// it, never a real search.
		ResourceSearchUtil searchUtil = mock(ResourceSearchUtil.class);
		IndexResourceCitationsService related = new IndexResourceCitationsService();
		related.setCitationsService(citationsService);
		related.setResourceSearchUtil(searchUtil);

		// cit-a cites two documents, yet only cit-c comes through with 2 and 1, and the 2 comes
		// back unchanged as searchById's second argument.
		related.fetchRelated("cit-a", 2, 1);
		verify(searchUtil).searchById(Arrays.asList("cit-c"), 2);
		// cit-d's only cited document is cit-a. cit-a is not listed for cit-d's own citers,
		// because the links are followed in one direction only.
		related.fetchRelated("cit-d", 1, 10);
		verify(searchUtil).searchById(Arrays.asList("cit-a"), 1);
	}

	// Each id is looked up in the contentIndexName index, including the citation id. If any lookup
	// finds nothing, START yields no row and CREATE makes no link, so the failure shows up later
	// at the verify calls.
	private void cite(String source, String reference, String target) {
		template.query("START s=node:contentIndexName(id={s}), c=node:contentIndexName(id={c}), t=node:contentIndexName(id={t})"
				+ " CREATE (s)-[:referenceRelation]->(c)-[:citationRelation]->(t)",
				new java.util.HashMap<String, Object>() {{ put("s", source); put("c", reference); put("t", target); }});
	}
}

/*
 * Spring TestNG test on the people-index-neo4j.xml context. It wires the index service, the
 * content processor, the element repository, the authorship converter and the Neo4j template from
 * that one context. The first test sets a root at version 1, saves a content with one contributor
 * identity, links the identity to a person and follows an assigned authorship to the person
 * document. The second writes word-clustering items twice and checks that the second write
 * replaces the first.
 */
package pl.edu.sybeto.synat.api.neo4j.people.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocumentWithIdentities;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.content.coansys.importer.authorship.AuthorshipToPersonIndexDocumentNode;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.ContentNode;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.ContentNodeProcessor;
import pl.edu.sybeto.synat.services.process.index.model.similarity.SimilarContentItem;
import pl.edu.sybeto.synat.services.process.index.node.similarity.WordsClusteringWriterNode;

/**
 * People index: the coansys import attaches identities to persons, and an assigned authorship then
 * leads from its identity to the person document; word-clustering similarity is written into the graph.
 */
@ContextConfiguration(locations = { "classpath:people-index-neo4j.xml" })
public class Neo4jPeopleIndexServiceImplTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private PeopleIndexService peopleIndexService;

	@Autowired
	private ContentNodeProcessor contentNodeProcessor;

	@Autowired
	private ElementRepository repository;

	@Autowired
	private AuthorshipToPersonIndexDocumentNode authorshipNode;

	@Autowired
	private Neo4jOperations template;

	@Test
	public void identityAttachedToPersonLeadsFromAuthorshipToPerson() throws Exception {
		// Root at version 1, which getCurrentVersion must report below.
		RootNode root = new RootNode();
		root.setId(RootNode.ROOT_ID);
		root.setVersion(1);
		repository.save(root);
		ContentIndexDocumentWithIdentities content = new ContentIndexDocumentWithIdentities("doc1", ContentType.PUBLICATION);
		// Contributor 0 of doc1; the authorship below names doc1 and author 0, and the person
		// found must carry this identity.
		IdentityIndexDocument identity = new IdentityIndexDocument("0@doc1");
		identity.setName("Jan Kowalski");
		content.setContributors(Arrays.asList(identity));
		// Saves the content and its contributor identity in one call.
		contentNodeProcessor.save(content);

		assertEquals(peopleIndexService.getCurrentVersion(), Integer.valueOf(1));
		// Before the link is added, the identity belongs to no person.
		assertNull(peopleIndexService.fetchIdentity("0@doc1", Optional.<Integer>absent()).getPersonId());
		SetMultimap<String, String> identities = HashMultimap.create();
		identities.put("person1", "0@doc1");
		// Links identity 0@doc1 to person1 without naming a version.
		peopleIndexService.addIdentitiesToPersons(identities, Optional.<Integer>absent());

		Authorship authorship = new Authorship();
		authorship.setDocumentId("doc1");
		authorship.setAuthorNoInDocument(0);
		authorship.setStatus(AuthorshipStatus.ASSIGNED);
		// Converts the authorship into the person document found through its identity.
		PersonIndexDocument person = authorshipNode.process(authorship);
		assertEquals(person.getId(), "person1");
		// The main name comes from the linked identity's name.
		assertEquals(person.getMainName(), "Jan Kowalski");
		assertEquals(person.getIdentities().get(0).getId(), "0@doc1");
		// The person's one identity contributed to one content, doc1, so the count is 1.
		assertEquals(person.getDocumentCount(), 1);
	}

	@Test
	public void wordsClusteringReplacesTheSimilarContentsOfAContent() throws Exception {
		// Only sim-a is saved as a content beforehand; sim-x, a source never saved, is reported as
		// a problem below.
		ContentNode source = new ContentNode();
		source.setId("sim-a");
		repository.save(source);
		WordsClusteringWriterNode writer = new WordsClusteringWriterNode();
		ProblemHandler problemHandler = mock(ProblemHandler.class);
		// The writer is built by hand, so reflection injects its fields: the real index service
		// and a mock problem handler.
		ReflectionTestUtils.setField(writer, "peopleIndexService", peopleIndexService);
		ReflectionTestUtils.setField(writer, "problemHandler", problemHandler);

		// First write: sim-a is similar to sim-b and sim-c, and sim-x to sim-b.
		writer.write(Arrays.asList(item("sim-a", "sim-b", "sim-c"), item("sim-x", "sim-b")));
		// Second write for sim-a with only sim-c, which must replace the earlier set rather than
		// add to it.
		writer.write(Arrays.asList(item("sim-a", "sim-c")));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", "sim-a");
		List<String> targets = new ArrayList<String>();
		// Collects the targets of sim-a's WORDS_CLUSTERING edges with strength 0.5.
		for (Map<String, Object> row : template.query("START s=node:contentIndexName(id={id}) MATCH (s)-[r:similarityRelation]->(t)"
				+ " WHERE r.type = 'WORDS_CLUSTERING' AND r.strength = 0.5 RETURN t.id AS id", params)) {
			targets.add((String) row.get("id"));
		}
		// Only sim-c is left, so sim-b from the first write was removed.
		assertEquals(targets, Arrays.asList("sim-c"));
		// The unknown source is reported as a WARN problem for the WRITE step instead of being
		// thrown, so the write returns normally.
		verify(problemHandler).handleProblem(eq(LogSeverity.WARN), eq("sim-x"), eq("WRITE"), any(GeneralServiceException.class));
	}

	// Gives each similar id the kind WORDS_CLUSTERING and strength 0.5, the values the query above
	// filters on.
	private SimilarContentItem item(String source, String... similar) {
		SimilarContentItem item = new SimilarContentItem(source);
		for (String id : similar) {
			item.getSimilarContents().add(new SimilarContent(id, SimilarityTypeEnum.WORDS_CLUSTERING, 0.5));
		}
		return item;
	}
}

package pl.edu.sybeto.synat.api.neo4j.people.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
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
import pl.edu.sybeto.synat.content.coansys.importer.authorship.AuthorshipToPersonIndexDocumentNode;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.ContentNodeProcessor;

/**
 * People index jobs 56 and 59: the coansys import attaches identities to persons, and an assigned authorship then
 * leads from its identity to the person document.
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

	@Test
	public void identityAttachedToPersonLeadsFromAuthorshipToPerson() throws Exception {
		RootNode root = new RootNode();
		root.setId(RootNode.ROOT_ID);
		root.setVersion(1);
		repository.save(root);
		ContentIndexDocumentWithIdentities content = new ContentIndexDocumentWithIdentities("doc1", ContentType.PUBLICATION);
		IdentityIndexDocument identity = new IdentityIndexDocument("doc1#c0");
		identity.setName("Jan Kowalski");
		content.setContributors(Arrays.asList(identity));
		contentNodeProcessor.save(content);

		assertEquals(peopleIndexService.getCurrentVersion(), Integer.valueOf(1));
		assertNull(peopleIndexService.fetchIdentity("doc1#c0", Optional.<Integer>absent()).getPersonId());
		SetMultimap<String, String> identities = HashMultimap.create();
		identities.put("person1", "doc1#c0");
		peopleIndexService.addIdentitiesToPersons(identities, Optional.<Integer>absent());

		Authorship authorship = new Authorship();
		authorship.setDocumentId("doc1");
		authorship.setAuthorNoInDocument(0);
		authorship.setStatus(AuthorshipStatus.ASSIGNED);
		PersonIndexDocument person = authorshipNode.process(authorship);
		assertEquals(person.getId(), "person1");
		assertEquals(person.getMainName(), "Jan Kowalski");
		assertEquals(person.getIdentities().get(0).getId(), "doc1#c0");
		assertEquals(person.getDocumentCount(), 1);
	}
}

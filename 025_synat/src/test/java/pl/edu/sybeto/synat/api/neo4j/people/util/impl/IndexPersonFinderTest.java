/*
 * Checks IndexPersonFinder, which goes from a contribution id to a person id and from a person id
 * to its PersonData. Identity documents are written through IdentityNodeProcessor over a root node
 * whose version is 2. An unknown id, and an identity saved with no person, both give null. A
 * person id from an older version resolves to the current person. The ids and the name carry an
 * apostrophe, so a quote character passes through the searchers' queries.
 */
package pl.edu.sybeto.synat.api.neo4j.people.util.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;
import pl.edu.sybeto.synat.neo4j.services.people.domain.node.RootNode;
import pl.edu.sybeto.synat.neo4j.services.people.repository.ElementRepository;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.IdentityNodeProcessor;

/**
 * Contributor and person pages: an indexed identity leads to its person through the Cypher searchers of the
 * people index.
 */
@ContextConfiguration(locations = { "classpath:people-index-searcher-neo4j.xml" })
public class IndexPersonFinderTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private IndexPersonFinder finder;

	@Autowired
	private IdentityNodeProcessor identityProcessor;

	@Autowired
	private ElementRepository repository;

	// Runs once before both tests. It makes version 2 the root's version, which is the version the
	// tests index as current.
	@BeforeClass
	public void currentVersion() {
		RootNode root = new RootNode();
		root.setVersion(2);
		repository.save(root);
	}

	// Saving the same identity id again replaces what it leads to. The tests below rely on this.
	private void index(String identityId, String name, String personId, int version) {
		IdentityIndexDocument identity = new IdentityIndexDocument(identityId);
		identity.setName(name);
		identity.setPersonId(personId);
		identity.setVersion(version);
		identityProcessor.save(identity);
	}

	@Test
	public void identityLeadsToItsPerson() {
		// A person id that exists, for the lookups that follow.
		index("doc1#c0", "Jan O'Kowalski", "person'1", 2);

		assertEquals(finder.findByContribution("doc1#c0"), "person'1");
		assertNull(finder.findByContribution("doc2#c0"));
		PersonData person = finder.fetchPersonData("person'1");
		assertEquals(person.getId(), "person'1");
		assertEquals(person.getNames().get(0), "Jan O'Kowalski");
		// A person id that was never indexed gives null, not an empty PersonData.
		assertNull(finder.fetchPersonData("person2"));

		// Re-indexing doc1#c0 with no person drops the link, so the lookup that follows finds
		// nothing.
		index("doc1#c0", "Jan O'Kowalski", null, 2);
		assertNull(finder.findByContribution("doc1#c0"));
	}

	@Test
	public void personOfAnOlderVersionLeadsToTheCurrentOne() {
		// Version 1 is older than the root's version 2.
		index("doc3#c0", "Anna Nowak", "oldPerson", 1);
		index("doc3#c0", "Anna Nowak", "newPerson", 2);

		assertEquals(finder.findByContribution("doc3#c0"), "newPerson");
		// Asking for the old person id returns the data of newPerson, which the same identity
		// leads to at version 2.
		assertEquals(finder.fetchPersonData("oldPerson").getId(), "newPerson");
	}
}

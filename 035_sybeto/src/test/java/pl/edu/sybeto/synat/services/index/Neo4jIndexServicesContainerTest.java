/*
 * Exercises the Neo4j index services deployed in the shared container, each fetched from the
 * registry by its service id. It covers the relation index (parent links, ancestor order,
 * deletion), the counting relation index, the personality index, and the people index with its
 * citation and similarity services. The tests share the container's graph, so each one uses its
 * own document ids. The people index test writes through three services and reads back through two
 * of them, which shows they work on the same data.
 */
package pl.edu.sybeto.synat.services.index;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;


import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.people.CitationsService;
import pl.edu.sybeto.synat.api.services.index.people.ContentSimilarityService;
import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;
import pl.edu.sybeto.synat.api.services.index.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.services.index.people.model.ContentType;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchCitationsQuery;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchSimilarContentQuery;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.CountingRelationIndexService;
import pl.edu.sybeto.synat.services.index.people.neo4j.repository.PeopleIndexServiceRepository;

/**
 * The Neo4j index services that the container deploys, found through the registry and called
 * through their HTTP invoker exports.
 */
public class Neo4jIndexServicesContainerTest {

	/**
	 * Set once before any test runs; every service lookup goes through it.
	 */
	private ServiceRegistryFacadeImpl registry;

	@BeforeClass
	public void findRegistry() {
		registry = SharedContainer.registry();
	}

	@Test
	public void relationIndexKeepsAncestorOfAddedDocument() {
		RelationIndexService index = registry.getService("RelationIndexService", RelationIndexService.class).getService();
		PublicationDocument journal = new PublicationDocument("test-journal");
		journal.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "journal"));
		PublicationDocument article = new PublicationDocument("test-article");
		// The article's location names test-journal as its parent, so the stored article must
		// report it as the ancestor of its first location.
		article.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "article", "test-journal"));

		index.addDocuments(journal, article);

		PublicationDocument found = (PublicationDocument) index.getDocumentById("test-article");
		// getDocumentById returns a general document type; the cast expects the stored
		// PublicationDocument back.
		assertEquals(found.getHierarchyLocations().get(0).getAncestorId(), "test-journal");
	}

	/**
	 * Builds a document with one location in test-hierarchy at the given level under parentId; the
	 * top document of a chain gets null.
	 */
	private static PublicationDocument located(String id, String level, String parentId) {
		PublicationDocument document = new PublicationDocument(id);
		document.addHierarchyLocation(new HierarchyLocation("test-hierarchy", level, parentId));
		return document;
	}

	@Test
	public void relationIndexGivesAncestorsFromParentUpwards() {
		RelationIndexService index = registry.getService("RelationIndexService", RelationIndexService.class).getService();
		// A three-level chain goes in with one call: up-article under up-volume under up-journal.
		index.addDocuments(located("up-journal", "journal", null), located("up-volume", "volume", "up-journal"),
				located("up-article", "article", "up-volume"));

		RelationIndexSearchResult ancestors = index.performSearch(new FetchAllAncestorsQuery("up-article", RelationDataType.HIERARCHY));

		// The ancestors come back from the direct parent upwards: first up-volume, then
		// up-journal.
		assertEquals(Arrays.asList(ancestors.getItems().get(0).getTargetId(), ancestors.getItems().get(1).getTargetId()),
				Arrays.asList("up-volume", "up-journal"));
	}

	@Test
	public void relationIndexDeletesDocument() {
		RelationIndexService index = registry.getService("RelationIndexService", RelationIndexService.class).getService();
		index.addDocuments(new PublicationDocument("deleted-article"));

		// After deletion the lookup gives null rather than throwing.
		index.deleteDocuments("deleted-article");

		assertNull(index.getDocumentById("deleted-article"));
	}

	@Test
	public void countingRelationIndexCountsChildrenOfAddedDocument() {
		CountingRelationIndexService index = registry.getService("CountingRelationIndexService", CountingRelationIndexService.class).getService();
		PublicationDocument journal = new PublicationDocument("counted-journal");
		journal.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "journal"));
		PublicationDocument article = new PublicationDocument("counted-article");
		article.addHierarchyLocation(new HierarchyLocation("test-hierarchy", "article", "counted-journal"));

		index.addDocuments(journal, article);

		// Only counted-article has counted-journal as its parent, so the count is 1; ALL puts no
		// limit on the relation type.
		assertEquals(index.countResults(new FetchChildrenQuery("counted-journal", RelationDataType.ALL)), 1);
	}

	@Test
	public void personalityIndexReturnsAddedProfile() {
		PersonalityIndex index = registry.getService("PersonalityIndexService", PersonalityIndex.class).getService();

		// The profile id has the person@source form, and the same string must find it again.
		index.addDocuments(new PersonProfile("test-person@test-source"));

		assertNotNull(index.getDocumentById("test-person@test-source"));
	}

	@Test
	public void peopleIndexCitationsAndSimilarityWorkOnOneGraph() {
		// The people index is taken as its repository type, so save writes the content node
		// directly.
		PeopleIndexServiceRepository people = registry.getService("PeopleIndexService", PeopleIndexServiceRepository.class).getService();
		CitationsService citations = registry.getService("CitationsService", CitationsService.class).getService();
		ContentSimilarityService similarity = registry.getService("ContentSimilarityService", ContentSimilarityService.class).getService();

		people.save(new ContentIndexDocument("test-content", ContentType.PUBLICATION));
		// Citation and similarity are both attached to the saved test-content node; test-cited and
		// test-similar are only targets.
		citations.addCitation("test-content", "test-cited", TestCitationType.REFERENCE);
		similarity.setSimilarContents("test-content", SimilarityTypeEnum.WORDS_CLUSTERING,
				Collections.singletonList(new SimilarContent("test-similar", SimilarityTypeEnum.WORDS_CLUSTERING, 0.5)));

		SearchCitationsQuery citationsQuery = new SearchCitationsQuery("test-content");
		citationsQuery.setCitationType(TestCitationType.REFERENCE);
		// Filtering by REFERENCE must give exactly the one cited id.
		assertEquals(citations.getCitations(citationsQuery).getResult(), Collections.singletonList("test-cited"));
		SearchSimilarContentQuery similarityQuery = new SearchSimilarContentQuery("test-content");
		similarityQuery.setSimilarityType(SimilarityTypeEnum.WORDS_CLUSTERING);
		// Takes the first similar content for WORDS_CLUSTERING; the only one added is
		// test-similar, with score 0.5.
		SimilarContent similar = similarity.searchSimilarContents(similarityQuery).getSimilarContents().iterator().next();
		assertEquals(similar.getContentId(), "test-similar");
	}

	/** The citation types are the caller's. */
	private enum TestCitationType implements CitationType {
		/**
		 * One value is enough for the citation round trip.
		 */
		REFERENCE
	}
}

/*
 * Stores one publication that sits in two hierarchies and checks that reading it back by id gives
 * a PublicationDocument that still lists both locations. setUp empties the repository before
 * adding the document, so no earlier data shares its id.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexMultiHierarchyTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private RelationIndexService relationIndexThreadSaveService;

	@Autowired
	private ElementRepository elementRepository;

	@BeforeMethod
	public void setUp() throws Exception {
		elementRepository.deleteAll();

        // A set is built because addDocuments takes the whole collection in one call.
        Set<RelationIndexDocument> documents = new HashSet<RelationIndexDocument>();

		PublicationDocument up = new PublicationDocument("testId");
		// The two locations differ only in hierarchy name, so the later size check of 2 shows that
		// both are stored rather than one replacing the other.
		up.addHierarchyLocation(new HierarchyLocation("hierarchyA", "level"));
		up.addHierarchyLocation(new HierarchyLocation("hierarchyB", "level"));
		documents.add(up);

        relationIndexThreadSaveService.addDocuments(documents);
	}

	@Test
	public void fetchMultiHierarchyObjectTest() {
        String id = "testId";
        RelationIndexDocument relationIndexDocument = relationIndexThreadSaveService.getDocumentById(id);
        AssertJUnit.assertEquals(id, relationIndexDocument.getId());

        // The cast expects the service to return the same document subtype it was given; any other
        // type throws ClassCastException and fails the test.
        PublicationDocument publicationDocument = (PublicationDocument) relationIndexDocument;
        AssertJUnit.assertEquals(2, publicationDocument.getHierarchyLocations().size());
	}
}

/*
 * Loads a bwmeta data set from the test resources into the counting relation index service that
 * the Spring context file configures. It then checks the count of all objects, the count of
 * children of one element, the size of a search result and the ancestor recorded for one
 * publication.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static org.testng.Assert.assertEquals;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;

/**
 * The counting relation index service counts and pages what the relation index holds (the bwmeta data set of the
 * 035 relation index tests: 21 publications, five articles under number 898c3bbb).
 */
@ContextConfiguration(locations = "classpath:counting-relation-index-neo4j.xml")
public class DefaultCountingRelationIndexServiceTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private CountingRelationIndexService service;

	@Test
	public void countsAndSearches() {
		// The import path is relative, so the test must run from the module directory.
		new RelationIndexFileImporterImpl(service, "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta").importData();
		// An empty criterion from RelationalCriterionBuilder, type ALL and no ordering, so the
		// query is limited only by the data loaded.
		FetchCustomObjectsQuery all = new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), RelationDataType.ALL,
				new RelationOrder[0]);

		assertEquals(service.countResults(all), 21);
		assertEquals(service.countResults(new FetchChildrenQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2", RelationDataType.ALL)), 5);
		// Expects 20 items although 21 are counted: countResults walks every hit, while
		// performSearch returns only one page of results.
		assertEquals(service.performSearch(all).getItems().size(), 20);
		// The cast expects this id to resolve to a PublicationDocument whose first hierarchy
		// location names the ancestor checked.
		assertEquals(((PublicationDocument) service.getDocumentById("bwmeta1.element.paper-1")).getHierarchyLocations().get(0).getAncestorId(),
				"bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2");
	}
}

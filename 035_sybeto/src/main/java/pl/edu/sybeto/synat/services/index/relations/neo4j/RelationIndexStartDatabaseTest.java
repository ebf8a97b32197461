/*
 * Drops every Neo4j node index and all stored elements, has the relation index service configure
 * its index, and checks that an unfiltered FetchCustomObjectsQuery then finds no items. The setUp
 * steps run in order: index deletion inside one transaction, element deletion, then
 * configureIndex, so the search runs against a freshly configured but empty database.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType.ALL;
import static pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.getAllItems;

import java.util.List;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.index.Index;
import org.neo4j.graphdb.index.IndexManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.ByAttribute;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexStartDatabaseTest extends AbstractTestNGSpringContextTests {

	@Autowired
	private GraphDatabaseService graphDatabaseService;

	@Autowired
	private ElementRepository elementRepository;

	@Autowired
	private RelationIndexService relationIndexService;

	@BeforeMethod
	public void setUp() throws Exception {

		IndexManager im = graphDatabaseService.index();
		// Index deletion must happen inside a transaction: success marks it for commit and finish
		// then ends it.
		Transaction tr = graphDatabaseService.beginTx();
    	// Every node index currently registered is deleted, whatever its name.
    	for (String indexNames : im.nodeIndexNames()) {
    		Index<Node> index = im.forNodes(indexNames);
    		index.delete();
    	}
		tr.success();
		tr.finish();

		elementRepository.deleteAll();
		// Called after the indexes are dropped, so the search below runs against the index setup
		// the service makes on a fresh start.
		relationIndexService.configureIndex();

	}

	@Test
	public void performSearchOnEmptyDatabaseTest() {
		// A builder with nothing added supplies the criteria array for the query.
		RelationalCriterion[] relationalCriterion = new RelationalCriterionBuilder().getValue();
		RelationOrder relationOrder = new ByAttribute("nameIndexKey");

		// This constructor takes no start position or page size, unlike the paging test;
		// getAllItems collects the results.
		RelationIndexQuery relationIndexQuery = new FetchCustomObjectsQuery(relationalCriterion, ALL,
				relationOrder);

		RelationIndexSearchResult result = getAllItems(relationIndexQuery, relationIndexService);
		List<RelationIndexSearchResultItem> allItems = result.getItems();

		// An empty database must give an empty item list rather than an error.
		AssertJUnit.assertEquals(0, allItems.size());
	}
}

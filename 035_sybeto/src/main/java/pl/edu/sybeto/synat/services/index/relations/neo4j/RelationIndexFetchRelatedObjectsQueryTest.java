/*
 * Reloads a Neo4j relation index from bwmeta2 files before each case and checks how many objects a
 * FetchRelatedObjectsQuery finds for a given element id, relation name, direction and, in some
 * rows, relation data type. Each data-provider row pairs one query with its expected count. setUp
 * wipes the element repository and runs the file importer through the same service that the test
 * then queries, so every row starts from the same graph. The test method gathers the results with
 * getAllItems and checks both the reported total and the number of items against the expectation.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType.HIERARCHY;
import static pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType.REFERENCES;
import static pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.getAllItems;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestContextManager;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchRelatedObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.Param;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexFetchRelatedObjectsQueryTest extends AbstractTestNGSpringContextTests {

	// Static, so it is shared by all instances and keeps counting across every data-provider row
	// run in the JVM; it only labels console output.
	public static int index = 0;

	// Directory read by RelationIndexFileImporterImpl in setUp; the expected counts in testData
	// depend on its contents.
	private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta2";

	private TestContextManager testContextManager;

	@Autowired
	private RelationIndexService relationIndexThreadSaveService;

	@Autowired
	private ElementRepository elementRepository;

	@DataProvider(name = "params")
	public static Object[][] testData() {
		// Each row wraps one Param built from a query and its expected item count. Rows built
		// without a RelationDataType argument use the three-argument query constructor. The same
		// element and relation are often tried in both directions, for example continuated-by from
		// the article finds 0 items NORMAL and 1 item REVERSE.
		return new Object[][] { { new Param(
				new FetchRelatedObjectsQuery("__#$%uniqueReferenceId%$#__", "Ancestor", RelationDirection.NORMAL,
						HIERARCHY), 1) },
				{ new Param(new FetchRelatedObjectsQuery("__#$%uniqueReferenceIdForLostNodes%$#__", "Ancestor",
						RelationDirection.NORMAL, HIERARCHY), 1) },
				{ new Param(
						new FetchRelatedObjectsQuery("__#$%uniqueReferenceId%$#__", "Ancestor", RelationDirection.REVERSE),
						0) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica",
						"Ancestor", RelationDirection.NORMAL), 0) },

				// the only element with an Ancestor relation to the journal (and to the article) is a marker
				// node (the root, the lost-nodes element of its missing number), which results leave out
				{ new Param(
						new FetchRelatedObjectsQuery("bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica",
								"Ancestor", RelationDirection.REVERSE, HIERARCHY), 0) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063", "Ancestor",
						RelationDirection.NORMAL), 0) },

				{ new Param(
						new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063", "Ancestor",
								RelationDirection.REVERSE, HIERARCHY), 0) },

				{ new Param(new FetchRelatedObjectsQuery(
						"bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica", "continuated-by",
						RelationDirection.NORMAL, REFERENCES), 1) },

				{ new Param(new FetchRelatedObjectsQuery(
						"bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica", "continuated-by",
						RelationDirection.REVERSE), 0) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063",
						"continuated-by", RelationDirection.NORMAL, REFERENCES), 0) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063",
						"continuated-by", RelationDirection.REVERSE, REFERENCES), 1) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063",
						"reference-to", RelationDirection.NORMAL, REFERENCES), 1) },

				{ new Param(new FetchRelatedObjectsQuery("bwmeta1.element.baztech-article-BAR0-0054-0063",
						"reference-to", RelationDirection.REVERSE, REFERENCES), 1) },

				{ new Param(new FetchRelatedObjectsQuery(
						"bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica", "reference-to",
						RelationDirection.NORMAL, REFERENCES), 1) },

				{ new Param(new FetchRelatedObjectsQuery(
						"bwmeta1.element.baztech-journal-0001-5725-acta_geophysica_polonica", "reference-to",
						RelationDirection.REVERSE, REFERENCES), 1) } };
	}

	@BeforeMethod
	public void setUp() throws Exception {
		// prepareTestInstance runs Spring's test listeners on this instance, which inject the
		// autowired service and repository fields before they are used below.
		testContextManager = new TestContextManager(getClass());
		testContextManager.prepareTestInstance(this);

		// Clearing first keeps elements from a previous row from piling up with the reimported
		// ones, which would change the counts.
		elementRepository.deleteAll();
		// The importer writes through the same service instance that the test queries, so the data
		// is in the index that performSearch reads.
		Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
		neo4jImporter.importData();
	}

	@Test(dataProvider = "params")
	public void fetchReleatedObjectsQueryTest(Param param) {
		// getAllItems from RelationIndexTestUtils runs the query against the service and returns
		// the result whose items and total are checked below.
		RelationIndexSearchResult result = getAllItems(param.getRelationIndexQuery(), relationIndexThreadSaveService);

		List<RelationIndexSearchResultItem> allItems = result.getItems();
		final int size = allItems.size();

		System.out.println("Index:" + index++);
		// The reported total must match the number of items actually returned, so no match counted
		// in the total is missing from the item list.
		AssertJUnit.assertEquals(result.getTotalCount(), size);
		AssertJUnit.assertEquals(param.getExpectedSize(), size);
	}
}

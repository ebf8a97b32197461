/*
 * Checks paging of FetchCustomObjectsQuery over the bwmeta data set, sorted by the nameIndexKey
 * attribute. Each row gives two numbers, the element id expected first on the page and the page
 * size, and the last row has only a size. setUp reloads the data before every row. The test issues
 * one performSearch call and compares the page size and, when the page is not empty, its first
 * target id.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import static pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType.ALL;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestContextManager;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.ByAttribute;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.Param;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = "component_test")
public class RelationIndexLimitableQueryTest {

	private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";

	private TestContextManager testContextManager;

	@Autowired
	private RelationIndexService relationIndexThreadSaveService;

	@Autowired
	private ElementRepository elementRepository;

	@DataProvider(name = "params")
	public static Object[][] testData() {
		// The expected sizes fit the second and third arguments being a start position and a page
		// size of 10 over 21 matching elements: starting at 15 leaves 6 items, at 20 leaves 1, at
		// 21 leaves none. The empty row has no expected id.
		return new Object[][] {
		// poczatek wynikow
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 0, 10, ALL, new ByAttribute(
								"nameIndexKey")),
						"bwmeta1.element.97dde72a-1788-3c85-9d8f-3305a5e42295", 10) },
		// srodek wynikow
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 5, 10, ALL, new ByAttribute(
								"nameIndexKey")),
						"bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064", 10) },
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 10, 10, ALL, new ByAttribute(
								"nameIndexKey")),
						"bwmeta1.element.f43b4cc0-eaad-33f9-8fa1-4a51362928ee", 10) },
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 15, 10, ALL, new ByAttribute(
								"nameIndexKey")),
						"bwmeta1.element.df4c6bc9-259d-38ab-8860-be210c88ab38", 6) },
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 20, 10, ALL, new ByAttribute(
								"nameIndexKey")),
						"bwmeta1.element.f7fe6837-529c-3d89-a9fa-9a6e8034db1d", 1) },
		// za zakresem
				{ new Param(
						new FetchCustomObjectsQuery(new RelationalCriterionBuilder().getValue(), 21, 10, ALL, new ByAttribute(
								"nameIndexKey")), 0) } };
	}

	@BeforeMethod
	public void setUp() throws Exception {
		testContextManager = new TestContextManager(getClass());
		// Performs the Spring dependency injection this class does not otherwise get; without it
		// both autowired fields stay null and setUp fails on deleteAll.
		testContextManager.prepareTestInstance(this);

		elementRepository.deleteAll();
		Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
		neo4jImporter.importData();
	}

	@Test(dataProvider = "params")
	public void checkLimitableQueryTest(Param param) {
		// A single performSearch call returns just the requested page, unlike the getAllItems
		// helper used in other tests.
		RelationIndexSearchResult relationIndexSearchResult = relationIndexThreadSaveService.performSearch(param.getRelationIndexQuery());

		List<RelationIndexSearchResultItem> allItemsOnPage = relationIndexSearchResult.getItems();
		final int size = allItemsOnPage.size();
		AssertJUnit.assertEquals(param.getExpectedSize(), size);
		// The out-of-range row yields an empty page, which has no first item to compare and whose
		// Param carries no id.
		if (size > 0) {
			AssertJUnit.assertEquals(param.getExpectedID(), allItemsOnPage.get(0).getTargetId());
		}
	}
}

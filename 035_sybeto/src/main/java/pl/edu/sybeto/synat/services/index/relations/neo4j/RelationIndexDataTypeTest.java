/*
 * Imports the bwmeta fixture files into a freshly cleared graph before each test, then runs an
 * unfiltered FetchCustomObjectsQuery over every relation data type. It checks that the fixture
 * yields 21 items and that each has a target. The importer writes through the same injected
 * service that is later queried, so setup and query share one bean.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class RelationIndexDataTypeTest extends AbstractTestNGSpringContextTests {

    // A relative file path, so it resolves against the working directory the tests run from, not
    // the classpath.
    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";

    @Autowired
    private RelationIndexService relationIndexThreadSaveService;

    @Autowired
    private ElementRepository elementRepository;

    @BeforeMethod
    public void setUp() {
        // Deletion comes before the import; importing on top of leftover elements could change the
        // count of 21 asserted below.
        elementRepository.deleteAll();
        Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
        neo4jImporter.importData();
    }

    @Test
    public void testFetchCustomObjectsQuery() {
        // A builder with nothing added, so the query carries no filtering criteria.
        RelationalCriterion[] criterion = new RelationalCriterionBuilder().getValue();

        // ALL data types with an empty ordering array, so every imported item qualifies and no
        // ordering is requested.
        RelationIndexQuery query = new FetchCustomObjectsQuery(criterion, RelationDataType.ALL, new RelationOrder[0]);
        RelationIndexSearchResult res = RelationIndexTestUtils.getAllItems(query, relationIndexThreadSaveService);

        // Total count and list size are checked separately, so a mismatch between the reported
        // total and the returned items also fails.
        AssertJUnit.assertEquals(21, res.getTotalCount());
        AssertJUnit.assertEquals(21, res.getItems().size());
        // Each returned item must have a target, not just the right count.
        for (RelationIndexSearchResultItem item : res.getItems()) {
            AssertJUnit.assertNotNull(item.getTarget());
        }
    }
}

/*
 * Runs FetchAllAncestorsQuery against the imported bwmeta fixture for one element and checks how
 * many ancestors come back for each parameter row. The rows vary the hierarchy, the allowed
 * levels, the element id and the attribute criteria, each paired with an expected size in a
 * RelationIndexTestUtils.Param. Because the class does not extend the Spring TestNG base class,
 * setUp builds a TestContextManager that injects the service and repository before clearing and
 * re-importing the data. Setup repeats for every row.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestContextManager;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

/**
 * This configuration is read by the TestContextManager created in setUp, not by a base class.
 */
@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class RelationIndexFetchAllAncestorsQueryTest {

    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";

    // A new instance is assigned in every setUp, so no context manager from one row carries over
    // to the next through this field.
    private TestContextManager testContextManager;

    // Stays null until prepareTestInstance runs in setUp, because no Spring base class injects it.
    @Autowired
    private RelationIndexService relationIndexThreadSaveService;

    @Autowired
    private ElementRepository elementRepository;

    // Static and free of injected beans, so TestNG can build the rows before any Spring context
    // exists; the rows only construct query objects and never call the service. In the attribute
    // rows, engcanonical 2006 matches no ancestor and 2007 matches one. The regex .* on
    // zxxcanonical matches two, so only two of the four ancestors are expected to carry that
    // attribute. The same regex on an unknown attribute name matches none.
    @DataProvider(name = "params")
    public static Object[][] testData() {
        // Expected sizes for the element ending in 1c32b0b2e7a2: 4 ancestors with only the
        // HIERARCHY data type, and still 4 when restricted to the Journal hierarchy, so all four
        // are expected to sit in that hierarchy. The count is 0 for an unknown hierarchy or an
        // unknown level, 1 for the Volume level alone, 2 for Publisher with Volume and 2 for
        // Publisher with Year. An unknown element id gives 0 even with a valid hierarchy and
        // levels.
        return new Object[][] {
                // test fetch all ancestors
                { new RelationIndexTestUtils.Param(
                // id
                new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2", new RelationDataType[] { RelationDataType.HIERARCHY }),
                        4) },

                        // test fetch all ancestors from some hierarchy
                        { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY }),
                                4) },

                                // test fetch all ancestors from not existing hierarchy
                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                        "THIS HIERARCHY NOT EXISTS", new RelationDataType[] { RelationDataType.HIERARCHY }),
                                        0) },

                                        // test fetch all ancestors from correct hierarchy and given level which is not available in given hierarchy
                                        { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY },
                                                new String[] { "THIS LEVEL NOT EXISTS" }),
                                                0) },

                                                // test fetch all ancestors from correct hierarchy and given level which is available in hierarchy
                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                        "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY },
                                                        new String[] { "bwmeta1.level.hierarchy_Journal_Volume" }),
                                                        1) },

                                                        // test fetch all ancestors from correct hierarchy and two levels,
                                                        // second of which can be fetched from other levels, but applies
                                                        // to searched element
                                                        { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY },
                                                                new String[] { "bwmeta1.level.hierarchy_Journal_Publisher", "bwmeta1.level.hierarchy_Journal_Volume" }),
                                                                2) },

                                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                        "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY },
                                                                        new String[] { "bwmeta1.level.hierarchy_Journal_Publisher", "bwmeta1.level.hierarchy_Journal_Year" }),
                                                                        2) },

                                                                        { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("???", "bwmeta1.hierarchy-class.hierarchy_Journal", new RelationDataType[] { RelationDataType.HIERARCHY },
                                                                                new String[] { "bwmeta1.level.hierarchy_Journal_Publisher", "bwmeta1.level.hierarchy_Journal_Year" }),
                                                                                0) },

                                                                                // attribute criteria
                                                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                                        new RelationDataType[] { RelationDataType.HIERARCHY }).addCriteria(new RelationalCriterion[] { new AttributeCriterion("engcanonical", "2006", false) }), 0) },
                                                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                                        new RelationDataType[] { RelationDataType.HIERARCHY }).addCriteria(new RelationalCriterion[] { new AttributeCriterion("engcanonical", "2007", false) }), 1) },
                                                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                                        new RelationDataType[] { RelationDataType.HIERARCHY }).addCriteria(new RelationalCriterion[] { new AttributeRegexCriterion("zxxcanonical", ".*", false) }), 2) },
                                                                                { new RelationIndexTestUtils.Param(new FetchAllAncestorsQuery("bwmeta1.element.898c3bbb-b7dc-3a98-9b36-1c32b0b2e7a2",
                                                                                        new RelationDataType[] { RelationDataType.HIERARCHY }).addCriteria(new RelationalCriterion[] { new AttributeRegexCriterion("???", ".*", false) }), 0) },
        };
    }

    @BeforeMethod
    public void setUp() throws Exception {
        // The class does not extend the Spring TestNG base class, so the test context is prepared manually.
        testContextManager = new TestContextManager(getClass());
        // Injects the @Autowired fields into this instance; it must run before elementRepository
        // is used below, which would otherwise still be null.
        testContextManager.prepareTestInstance(this);

        // clear database
        elementRepository.deleteAll();
        // import data
        Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
        // Every row clears and imports again, so each expected size is measured against the same
        // freshly imported fixture.
        neo4jImporter.importData();
    }

    @Test(dataProvider = "params")
    public void fetchAllAncestorsQueryTest(RelationIndexTestUtils.Param p) {
        // The row's prebuilt query is run as given; the row alone decides hierarchy, levels and
        // criteria.
        RelationIndexSearchResult result = RelationIndexTestUtils.getAllItems(p.getRelationIndexQuery(), relationIndexThreadSaveService);

        List<RelationIndexSearchResultItem> allItems = result.getItems();
        int size = allItems.size();

        // The reported total must agree with the number of items actually returned, and that
        // number must then equal the row's expected size.
        AssertJUnit.assertEquals(result.getTotalCount(), size);
        AssertJUnit.assertEquals(p.getExpectedSize(), size);
    }
}

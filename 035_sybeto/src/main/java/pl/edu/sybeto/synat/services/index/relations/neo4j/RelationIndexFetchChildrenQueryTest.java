/*
 * Fetches the HIERARCHY children of one fixture element under different attribute criteria and
 * checks each count, then checks that an unknown parent id returns no children. Each data row
 * triggers a fresh clear and import. Both queries in a row go through the same helper and the same
 * total-versus-size check.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.AttributeRegexCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class RelationIndexFetchChildrenQueryTest extends AbstractTestNGSpringContextTests {

    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";

    @Autowired
    private RelationIndexService relationIndexThreadSaveService;

    @Autowired
    private ElementRepository elementRepository;

    @DataProvider(name = "params")
    public static Object[][] testData() {
        // The element has one child whose engcanonical value is 2007: a null criteria array leaves
        // it unfiltered, exact 2007 keeps it and 2009 drops it. For regexes, "200." matches 2007,
        // but "200.." needs five characters and expects 0, so the pattern has to match the whole
        // value, not just part of it.
        return new Object[][] {
                // test without attributes
                { null, 1 },

                // test with exact attribute value
                { new RelationalCriterion[] { new AttributeCriterion("engcanonical", "2007", false) }, 1 },
                { new RelationalCriterion[] { new AttributeCriterion("engcanonical", "2009", false) }, 0 },

                // test attributes by regexp
                { new RelationalCriterion[] { new AttributeRegexCriterion("engcanonical", "2007", false) }, 1 },
                { new RelationalCriterion[] { new AttributeRegexCriterion("engcanonical", "200.", false) }, 1 },
                { new RelationalCriterion[] { new AttributeRegexCriterion("engcanonical", "200..", false) }, 0 },
                { new RelationalCriterion[] { new AttributeRegexCriterion("engcanonical", ".*", false) }, 1 },

        };
    }

    @BeforeMethod
    public void setUp() throws Exception {
        // clear database
        elementRepository.deleteAll();
        // import data
        Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
        // The import runs after the clear, so each row sees only the fixture data.
        neo4jImporter.importData();
    }

    @Test(dataProvider = "params")
    public void fetchChildrenWithAttributesQueryTest(RelationalCriterion[] rc, int expectedResultAmount) {
        // addCriteria receives the row's array, including null for the first row, which is
        // expected to give the same count as no filter.
        RelationIndexQuery relationIndexQuery = new FetchChildrenQuery("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064", new RelationDataType[] { RelationDataType.HIERARCHY })
                .addCriteria(rc);
        // The helper returns the full result, so both the item list and the reported total can be
        // compared.
        RelationIndexSearchResult result = RelationIndexTestUtils.getAllItems(relationIndexQuery, relationIndexThreadSaveService);
        List<RelationIndexSearchResultItem> allItems = result.getItems();
        int size = allItems.size();

        AssertJUnit.assertEquals(result.getTotalCount(), size);
        AssertJUnit.assertEquals(expectedResultAmount, size);

        // fetch children test when there is no children but id is possibly good one.
        relationIndexQuery = new FetchChildrenQuery("???", new RelationDataType[] { RelationDataType.HIERARCHY });
        // This second query ignores the row's criteria, so it runs the same way for every row.
        result = RelationIndexTestUtils.getAllItems(relationIndexQuery, relationIndexThreadSaveService);

        allItems = result.getItems();
        size = allItems.size();

        AssertJUnit.assertEquals(result.getTotalCount(), size);
        // For the unknown parent id, both the item count and the matching total must be zero.
        AssertJUnit.assertEquals(0, size);

    }

}

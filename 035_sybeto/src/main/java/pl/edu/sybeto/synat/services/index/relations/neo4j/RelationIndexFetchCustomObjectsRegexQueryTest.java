/*
 * Tests whereAttributeRegexEquals criteria in FetchCustomObjectsQuery, using the same imported
 * bwmeta data as the plain query test. setUp wipes the repository and re-imports that data before
 * every test method. Each data-provider row pairs a query on the Journal hierarchy's year level
 * with an expected count. The single test method checks the item count against both the reported
 * total and that expected count.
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
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.ByAttribute;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.RelationIndexTestUtils.Param;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = {"classpath:integration-resources-neo4j.xml"})
@Test(groups = { "component_test" })
public class RelationIndexFetchCustomObjectsRegexQueryTest {

    // Same bwmeta directory as the plain query test, relative to the working directory the tests
    // run from.
    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";
    
    // Recreated in every setUp, where prepareTestInstance fills the @Autowired fields, which stay
    // null until then.
    private TestContextManager testContextManager;
    
    // Service both the importer and the queries go through.
    @Autowired
    private RelationIndexService   relationIndexThreadSaveService;
    
    // Used only to empty the graph before each import.
    @Autowired    
    private ElementRepository elementRepository;
    
    @DataProvider(name = "params")
    public static Object[][] testData() {
        // All rows restrict to the Journal hierarchy's year level, which alone yields 3 documents
        // in the plain query test. "200." also expects 3, so every one of those documents passes
        // that pattern on nameIndexKey, while "2..5" expects 1. Pairing zxxcanonical ".*" with
        // nameIndexKey "2007" expects 1, leaving the count to the nameIndexKey pattern. Pairing
        // "2001" with ".*" under the true flag also expects 1, and "---" expects 0.
        return new Object[][] {
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeRegexEquals("nameIndexKey",  "2..5",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},            
            
            //3
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeRegexEquals("nameIndexKey",  "200.",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),3)},
                                                                    
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeRegexEquals("zxxcanonical",  ".*",false)
                                                                                    .whereAttributeRegexEquals("nameIndexKey",  "2007",false)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
                                        
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeRegexEquals("zxxcanonical",  "2001",true)
                                                                                    .whereAttributeRegexEquals("nameIndexKey",  ".*",true)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
                                        
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeRegexEquals("nameIndexKey",  "---",true)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)}
                                        
            
            };
    }
    

    // Runs before each data-provider invocation, so every row sees a freshly imported graph.
    @BeforeMethod
    public void setUp() throws Exception {

        testContextManager = new TestContextManager(getClass());
        // Must precede the next line, which uses the injected elementRepository.
        testContextManager.prepareTestInstance(this);
        elementRepository.deleteAll();
        Importer neo4jImporter = new RelationIndexFileImporterImpl(this.relationIndexThreadSaveService, this.dataPath);
        // Writes the bwmeta files through the same service that the queries use.
        neo4jImporter.importData();

    }
    
    
    @Test(dataProvider = "params")
    public void fetchCustomObjectsQueryTest(Param p){
        

            // The query and the service go to the helper, which returns one result whose items are
            // counted below.
            RelationIndexSearchResult result = RelationIndexTestUtils.getAllItems(p.getRelationIndexQuery(),
                                                                                  relationIndexThreadSaveService);
        
            List<? extends RelationIndexSearchResultItem> allItems =  result.getItems();
            int size = allItems.size();
            // Fails if the result holds fewer items than getTotalCount reports.
            AssertJUnit.assertEquals(result.getTotalCount(), size);
            // Compared with the row's expected count, e.g. 3 for the "200." pattern.
            AssertJUnit.assertEquals(p.getExpectedSize(), size);

    }
}

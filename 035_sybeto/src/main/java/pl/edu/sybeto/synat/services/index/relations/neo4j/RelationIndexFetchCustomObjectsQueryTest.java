/*
 * Integration tests that run FetchCustomObjectsQuery against the Neo4j-backed relation index set
 * up by the Spring XML context. Before every test method, setUp injects the fields, empties the
 * element repository and re-imports the bwmeta test files, so each case starts from the same data
 * set. The data-driven test sends each query from testData through
 * RelationIndexTestUtils.getAllItems. It then checks the item list against the reported total and
 * against the count stored in Param. checkTwoHierarchiesTest writes its own small fixture in a
 * batch on top of the imported data and queries one level of it.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestContextManager;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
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
public class RelationIndexFetchCustomObjectsQueryTest {

    // Relative path read by the importer in setUp, so it resolves against the working directory
    // the tests are launched from.
    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";
    
    // Recreated in every setUp. The class does not extend a Spring test base class, so
    // prepareTestInstance is what fills the @Autowired fields below, and they stay null until
    // setUp has run.
    private TestContextManager testContextManager;
    
    // Service under test: the importer writes through it, every query runs through it, and
    // checkTwoHierarchiesTest batches its documents through it.
    @Autowired
    private RelationIndexService   relationIndexThreadSaveService;
    
    // Used only to delete all elements before each import, so result counts do not depend on what
    // earlier test methods stored.
    @Autowired    
    private ElementRepository elementRepository;
    
    // Each row wraps one Param: a query built from RelationalCriterionBuilder criteria (getValue
    // yields the criterion array) and the expected number of results, which the "//n" note above
    // each row repeats.
    @DataProvider(name = "params")
    public static Object[][] testData() {
        // Every row uses RelationDataType.ALL and orders by nameIndexKey. A row whose hierarchy or
        // level is "???" expects 0. The Journal hierarchy's year level alone expects 3, and each
        // attribute filter narrows that, e.g. nameIndexKey "2005" gives 1. Rows that differ only
        // in the boolean flag expect the same count, 1. Under the given parent id, engcanonical
        // "2007" gives 1 and "2009" gives 0. The regex "200." also gives 1, while "200.." (one
        // wildcard more than the four characters of 2007) gives 0.
        return new Object[][] {
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","???").getValue(), RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)},
                                      
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("???","bwmeta1.level.hierarchy_Journal_Year").getValue(), RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)},
            
            //3
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year").getValue(),           RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),3)},
                                        
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeEquals("nameIndexKey",  "2005",false).getValue(),RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},

            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeEquals("zxxcanonical",  "2001",false)
                                                                                    .whereAttributeEquals("nameIndexKey",  "2007",false)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
                                        
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeEquals("zxxcanonical",  "2001",true)
                                                                                    .whereAttributeEquals("nameIndexKey",  "2007",true)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
                        
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder().whereDocumentOnLevel("bwmeta1.hierarchy-class.hierarchy_Journal","bwmeta1.level.hierarchy_Journal_Year")
                                                                                    .whereAttributeEquals("nameIndexKey",  "???",true)
                                                                                    .getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)},                
                                        
                                    
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder()
                                                                                    .whereParentIdEquals("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064").getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
                                        
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder()
                                                                                    .whereParentIdEquals("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064")
                                                                                    .whereAttributeEquals("engcanonical",  "2007",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder()
                                                                                    .whereParentIdEquals("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064")
                                                                                    .whereAttributeEquals("engcanonical",  "2009",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)},         
            //1
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder()
                                                                                    .whereParentIdEquals("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064")
                                                                                    .whereAttributeRegexEquals("engcanonical",  "200.",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),1)},
            //0
            { new Param(new FetchCustomObjectsQuery(new RelationalCriterionBuilder()
                                                                                    .whereParentIdEquals("bwmeta1.element.6e60212b-014d-396a-8c21-08ccd20c4064")
                                                                                    .whereAttributeRegexEquals("engcanonical",  "200..",false).getValue(),
                                                                                    RelationDataType.ALL, new RelationOrder[]{new ByAttribute("nameIndexKey")}),0)}       
                };
    }
    

    // Runs before every test method, including each data-provider invocation, so the graph is
    // wiped and re-imported per row. This also keeps the documents added by
    // checkTwoHierarchiesTest out of the data-driven counts.
    @BeforeMethod
    public void setUp() throws Exception {

        testContextManager = new TestContextManager(getClass());
        // Injection has to happen before the next line, which dereferences the injected
        // elementRepository.
        testContextManager.prepareTestInstance(this);
        // Clearing first ensures elements left by the previous method do not remain alongside the
        // fresh import.
        elementRepository.deleteAll();
        // The importer writes through the same service the tests query, so queries see exactly the
        // imported files.
        Importer neo4jImporter = new RelationIndexFileImporterImpl(this.relationIndexThreadSaveService, this.dataPath);
        neo4jImporter.importData();

    }
    
    
    @Test(dataProvider = "params")
    public void fetchCustomObjectsQueryTest(Param p){
        

            // The helper receives both the query and the service and returns a single result whose
            // items are counted below.
            RelationIndexSearchResult result = RelationIndexTestUtils.getAllItems(p.getRelationIndexQuery(),
                                                                                  relationIndexThreadSaveService);
        
            List<? extends RelationIndexSearchResultItem> allItems =  result.getItems();
            int size = allItems.size();
            // Requires the result to carry every match: if it held fewer items than getTotalCount
            // reports, this check fails before the expected size is compared.
            AssertJUnit.assertEquals(result.getTotalCount(), size);
            // Expected count comes from the data-provider row, e.g. 3 for the year-level-only
            // query.
            AssertJUnit.assertEquals(p.getExpectedSize(), size);

    }
    
    /**
     * Checks that a document placed in two hierarchies is returned only once by FetchCustomObjectsQuery.
     */
    @Test
    public void checkTwoHierarchiesTest(){
        
       // Documents are collected and handed over between beginBatch and commitBatch, and the
       // search runs only after the commit.
       this.relationIndexThreadSaveService.beginBatch();
       
       List<RelationIndexDocument> documents = new ArrayList<RelationIndexDocument>();
       
       // C is a root of hierarchy TMPC at level "0:TMPC", with a Sortable name attribute.
       PublicationDocument doc = new PublicationDocument("C");
       doc.addHierarchyLocation(new HierarchyLocation("TMPC","0:TMPC"));
       doc.addAttribute("name", new Sortable("name: C", "C"));
       documents.add(doc);

       // B is the matching root of hierarchy TMPB at level "0:TMPB".
       doc = new PublicationDocument("B");
       doc.addHierarchyLocation(new HierarchyLocation("TMPB","0:TMPB"));
       doc.addAttribute("name", new Sortable("name:B", "B"));
       documents.add(doc);


       // A sits at level 1 in both hierarchies, and the third HierarchyLocation argument names its
       // parent in each (B in TMPB, C in TMPC).
       doc = new PublicationDocument("A");
       doc.addHierarchyLocation(new HierarchyLocation("TMPB","1:TMPB","B"));
       doc.addHierarchyLocation(new HierarchyLocation("TMPC","1:TMPC","C"));
       doc.addAttribute("name", new Sortable("name:A", "A"));
       documents.add(doc);
       
       this.relationIndexThreadSaveService.addDocuments(documents);
       
       this.relationIndexThreadSaveService.commitBatch();
       
       
        // Selects documents on level "1:TMPB" of hierarchy TMPB. Of the three added documents only
        // A is placed there, and A is also reachable via TMPC, which the count of 1 guards
        // against.
        RelationalCriterion[] criterion =  new RelationalCriterionBuilder()
        .whereDocumentOnLevel("TMPB", "1:TMPB").getValue();
        
        // Unlike the data-driven rows, this query passes empty data-type and order arrays.
        RelationIndexQuery query = new FetchCustomObjectsQuery(criterion, new RelationDataType[] {},new RelationOrder[] {});
        
        // Calls performSearch directly rather than going through
        // RelationIndexTestUtils.getAllItems.
        RelationIndexSearchResult res = this.relationIndexThreadSaveService.performSearch(query);
        
        System.out.println(res.getItems().size());
        
        
        // Checked first, so if the list is empty the test fails here instead of at get(0) on the
        // next line.
        AssertJUnit.assertEquals(1, res.getItems().size());
        AssertJUnit.assertEquals("A", res.getItems().get(0).getTargetId());
        
       
    }
    
}

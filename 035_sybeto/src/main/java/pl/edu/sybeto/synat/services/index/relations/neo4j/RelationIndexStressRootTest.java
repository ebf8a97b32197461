/*
 * Measures how long the relation index takes to add and commit documents one at a time, with each
 * batch expected to take under a second. Before each test method the element repository is
 * emptied. The test then builds 200 simple publication documents in memory and adds each one
 * inside its own begin/commit batch, rolling back if anything fails.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.ArrayList;
import java.util.List;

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

@ContextConfiguration(locations={"classpath:integration-resources-neo4j.xml"})
@Test(groups={"component_test"})
public class RelationIndexStressRootTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private RelationIndexService relationIndexService;
    @Autowired
    private ElementRepository elementRepository;

    @BeforeMethod
    public void setUp() throws Exception {
        // Runs before each test method, so every run starts with an empty element repository
        // rather than nodes left by earlier runs.
        elementRepository.deleteAll();
    }

    // Disabled, so TestNG skips it unless the flag is changed.
    @Test(enabled=false)
    public void stressRootTest() throws Exception {
        List<RelationIndexDocument> dataList = readSerialzedData(200);
        for (RelationIndexDocument data : dataList) {
            // Each document gets its own batch; on any exception the batch is rolled back and the
            // exception rethrown, so the first failure ends the loop.
            relationIndexService.beginBatch();
            try {
                long startTime = System.currentTimeMillis();
                relationIndexService.addDocuments(data);
                relationIndexService.commitBatch();
                long time = System.currentTimeMillis()-startTime;
                System.out.println("addDocuments = "+ time);
                // The measured time covers both addDocuments and commitBatch; 1000 ms or more
                // fails the test.
                AssertJUnit.assertTrue("Time to long, during save element "+data.getId(), time < 1000);
            } catch (Exception e) {
                relationIndexService.rollbackBatch();
                throw e;
            }
        }

    }

    // Despite the name nothing is deserialized: it returns amount documents with ids "0" to "199"
    // for 200, each holding one hierarchy location built from two "?" strings.
    private List<RelationIndexDocument> readSerialzedData(int amount) throws Exception {
        List<RelationIndexDocument> relationIndexDocumentList = new ArrayList<RelationIndexDocument>();
        for (int i=0; i< amount; i++) {
            PublicationDocument publicationDocument = new PublicationDocument(i+"");
            publicationDocument.addHierarchyLocation(new HierarchyLocation("?", "?"));
            relationIndexDocumentList.add(publicationDocument);
        }
        return relationIndexDocumentList;
    }
}

/*
 * Adds eight publication documents to the relation index in one batch and passes when no exception
 * escapes; it makes no assertions on the stored graph. Four ids get a hierarchy location with only
 * hierarchy and level, and four derived ids get one that also names an ancestor id, so both kinds
 * of location go through the same addDocuments call.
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

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class RelationIndexAddDocumentTest extends AbstractTestNGSpringContextTests {

    @Autowired
    private RelationIndexService relationIndexThreadSaveService;

    @Autowired
    private ElementRepository elementRepository;

    @BeforeMethod
    public void setUp() throws Exception {
        // Clears stored elements before each test, so every run starts from an empty element
        // store.
        elementRepository.deleteAll();
    }

    @Test
    public void checkAttributeIndexAfterDeleteElement() {
        try {
            // The batch is opened before the documents are added and committed after them, the
            // same begin, change, commit order the delete tests use.
            relationIndexThreadSaveService.beginBatch();

            String[] l = {"1", "2", "3", "5"};
            List<RelationIndexDocument> c = new ArrayList<RelationIndexDocument>();

            for (String s : l) {
                PublicationDocument doc = new PublicationDocument(s);
                doc.addHierarchyLocation(new HierarchyLocation("testHierarchy", "testLevel"));
                c.add(doc);
            }

            for (String s : l) {
                // The suffix keeps these ids apart from the first four, e.g. "1" and
                // "1_withancestor", giving eight distinct documents.
                PublicationDocument doc = new PublicationDocument(s + "_withancestor");
                doc.addHierarchyLocation(new HierarchyLocation("testHierarchy", "testLevel", "testAncestorId"));
                c.add(doc);
            }

            relationIndexThreadSaveService.addDocuments(c);
            relationIndexThreadSaveService.commitBatch();

        } catch (Exception e) {
            // Any exception from building or committing the batch is printed and turned into a
            // test failure, so a thrown exception is the only outcome this test detects.
            e.printStackTrace();
            AssertJUnit.fail();
        }
    }

}

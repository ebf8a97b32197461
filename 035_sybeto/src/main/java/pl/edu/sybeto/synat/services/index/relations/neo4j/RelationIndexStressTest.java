/*
 * Replays batches of relation index documents that were saved earlier with Java serialization, and
 * prints how long the index takes to add each batch. The whole file is read into memory first.
 * Each inner list is then added as one begin/commit batch, and a failure rolls back that batch.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;

@ContextConfiguration(locations={"classpath:integration-resources-neo4j.xml"})
@Test(groups={"component_test"})
public class RelationIndexStressTest extends AbstractTestNGSpringContextTests {

    // Relative path, resolved against the working directory the test is started from.
    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/data/data.ser";

    @Autowired
    private RelationIndexService relationIndexService;

    // Disabled, so TestNG skips it unless the flag is changed.
    @Test(enabled=false)
    public void stressTest() throws Exception {
        List<List<RelationIndexDocument>> dataList = readSerialzedData(dataPath);
        for (List<RelationIndexDocument> data : dataList) {
            relationIndexService.beginBatch();
            try {
                long startTime = System.currentTimeMillis();
                // The printed time covers only addDocuments, not commitBatch, and unlike the root
                // test there is no time limit.
                relationIndexService.addDocuments(data);
                System.out.println(data.size()+": addCocuments = " + (System.currentTimeMillis()-startTime));
                relationIndexService.commitBatch();
            } catch (Exception e) {
                relationIndexService.rollbackBatch();
                throw e;
            }
        }

    }

    // The file must hold one serialized List of Lists; the cast is unchecked, so wrong element
    // types show up later as ClassCastException. The finally block closes the streams whether or
    // not reading succeeds.
    private List<List<RelationIndexDocument>> readSerialzedData(String path) throws Exception {
        List<List<RelationIndexDocument>> result = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            //noinspection unchecked
            result = (List<List<RelationIndexDocument>>) ois.readObject();
        } finally {
            if (ois != null) {
                ois.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return result;
    }
}

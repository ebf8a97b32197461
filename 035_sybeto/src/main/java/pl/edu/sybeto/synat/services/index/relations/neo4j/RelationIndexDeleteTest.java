/*
 * Checks that deleting a document through the relation index service removes it from the node
 * indexes and from the element-ancestor structure, and that re-importing the fixture restores the
 * earlier state. Each test starts from cleared element and ancestor repositories plus a fresh
 * import, giving 21 items and 21 ancestor records. Each deletion runs as beginBatch,
 * deleteDocuments, commitBatch, after which the Neo4j index manager or service queries are read.
 * The ancestor tests chain a delete check with a re-import check, so the counts move from 21 to 20
 * and back to 21.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.util.List;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.index.Index;
import org.neo4j.graphdb.index.IndexHits;
import org.neo4j.graphdb.index.IndexManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterion;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.ByAttribute;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexFileImporterImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.AncestorRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;

@ContextConfiguration(locations = { "classpath:integration-resources-neo4j.xml" })
@Test(groups = { "component_test" })
public class RelationIndexDeleteTest extends AbstractTestNGSpringContextTests {

    private String dataPath = "src/test/resources/pl/edu/sybeto/synat/database/neo4j/bwmeta";

    @Autowired
    private RelationIndexService relationIndexThreadSaveService;

    // Injected so the index checks can read the Neo4j node indexes directly rather than only
    // through the service under test.
    @Autowired
    private GraphDatabaseService graphDatabaseService;

    @Autowired
    private ElementRepository elementRepository;

    @Autowired
    private AncestorRepository ancestorRepository;

    @BeforeMethod
    public void setUp() throws Exception {
        // clear database
        elementRepository.deleteAll();
        // Ancestors are cleared too; otherwise the ancestor count of 21 asserted after import
        // would include records left by an earlier test.
        ancestorRepository.deleteAll();
        // import data
        Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
        neo4jImporter.importData();
    }

    @Test
    public void checkAttributeIndexAfterDeleteElement() {
        // The name index entry for "2020" is expected to belong to this element alone, since the
        // same lookup must come back empty once it is deleted.
        checkIndexExistence("elementIndexName", "nameIndexKey", "2020", "bwmeta1.element.7088ddab-f869-3829-a226-90d1b77eb965");
    }

    @Test
    public void checkIdIndexAfterDeleteElement() {
        // Here the key is the id index, so the looked-up value and the element to delete are the
        // same id.
        checkIndexExistence("elementIndexName", "idIndexKey", "bwmeta1.element.7088ddab-f869-3829-a226-90d1b77eb965",
                "bwmeta1.element.7088ddab-f869-3829-a226-90d1b77eb965");
    }

    /**
     * Checks index-existence. Tests assumption: 1. index for elementIndexName and key exists 2. it returns some results 3. when some element has been deleted, then index cannot find it and return no results
     * 
     * @param indexName
     *            name of the index to check
     * @param key
     *            index key
     * @param value
     *            index value
     * @param elementToDelete
     *            an ID of the element to delete
     */
    private void checkIndexExistence(String indexName, String key, String value, String elementToDelete) {
        IndexManager im = graphDatabaseService.index();
        AssertJUnit.assertTrue("Index " + indexName + "does not exists", im.existsForNodes(indexName));
        Index<Node> elementIndex = im.forNodes(indexName);
        // The first lookup proves the entry exists before deletion, so an empty result afterwards
        // shows the deletion worked and not a missing fixture entry.
        IndexHits<Node> it = elementIndex.get(key, value);

        AssertJUnit.assertTrue("Index should exists", it.hasNext());

        relationIndexThreadSaveService.beginBatch();
        relationIndexThreadSaveService.deleteDocuments(new String[] { elementToDelete });
        relationIndexThreadSaveService.commitBatch();

        // The index is fetched and queried again after the commit, so the final check reflects the
        // state after deletion and not the hits obtained earlier.
        elementIndex = im.forNodes(indexName);
        it = elementIndex.get(key, value);

        AssertJUnit.assertFalse("Index should not exists because element has been deleted", it.hasNext());
    }

    @Test
    /**
     * Checks element-ancestor relation existence after deleting element which is a leaf.
     */
    public void checkAncestorsExistenceAfterLeafDeletion() {
        AssertJUnit.assertEquals(21, getAllItems().size());

        checkAncestorsAfterElementDelete("bwmeta1.element.7088ddab-f869-3829-a226-90d1b77eb965");
        checkAncestorsAfterElementUpdate();
    }

    @Test
    /**
     * Checks element-ancestor relation existence after deleting element which is not a leaf.
     */
    public void checkAncestorsExistenceAfterNotLeafDeletion() {
        checkAncestorsAfterElementDelete("bwmeta1.element.2f105316-048d-33dd-8f7f-d5ea90bb1b22");
        // Both reserved parent ids must each hold exactly one child after the non-leaf element is
        // removed. Since the helper also sees the item count drop by just one, 21 to 20, the
        // deleted element's descendants are expected to stay in the index.
        AssertJUnit.assertEquals(1, getAllChildren("__#$%uniqueReferenceId%$#__").size());
        AssertJUnit.assertEquals(1, getAllChildren("__#$%uniqueReferenceIdForLostNodes%$#__").size());

        checkAncestorsAfterElementUpdate();
    }

    // Before deleting, there must be 21 items, 21 ancestor records and one child under the
    // reference parent; after, there must be exactly one fewer item and one fewer ancestor record,
    // 21 to 20, whichever element is passed in.
    private void checkAncestorsAfterElementDelete(String elementId) {
        // given
        AssertJUnit.assertEquals(21, getAllItems().size());
        AssertJUnit.assertEquals(21, RelationIndexTestUtils.getAmountOfAncestors(ancestorRepository));
        AssertJUnit.assertEquals(1, getAllChildren("__#$%uniqueReferenceId%$#__").size());

        // when
        relationIndexThreadSaveService.beginBatch();
        relationIndexThreadSaveService.deleteDocuments(new String[] { elementId });
        relationIndexThreadSaveService.commitBatch();

        // then
        AssertJUnit.assertEquals(20, getAllItems().size());
        AssertJUnit.assertEquals(20, RelationIndexTestUtils.getAmountOfAncestors(ancestorRepository));
    }

    // Re-running the full import over the 20 remaining items must give 21 again, not 41, so
    // re-importing existing documents must not duplicate items or ancestor records; the reference
    // parent must again have one child.
    private void checkAncestorsAfterElementUpdate() {
        // when
        Importer neo4jImporter = new RelationIndexFileImporterImpl(relationIndexThreadSaveService, dataPath);
        neo4jImporter.importData();

        // then
        AssertJUnit.assertEquals(21, getAllItems().size());
        AssertJUnit.assertEquals(21, RelationIndexTestUtils.getAmountOfAncestors(ancestorRepository));
        AssertJUnit.assertEquals(1, getAllChildren("__#$%uniqueReferenceId%$#__").size());
    }

    private List<RelationIndexSearchResultItem> getAllChildren(String parentId) {
        // Passes no data types in the array, so the query names no data-type restriction for the
        // children.
        RelationIndexQuery relationIndexQuery = new FetchChildrenQuery(parentId, new RelationDataType[0]);
        return RelationIndexTestUtils.getAllItems(relationIndexQuery, relationIndexThreadSaveService).getItems();
    }

    private List<RelationIndexSearchResultItem> getAllItems() {
        RelationalCriterion[] relationalCriterion = new RelationalCriterionBuilder().getValue();
        RelationOrder relationOrder = new ByAttribute("");
        // An unfiltered query over all data types with a single ordering, used to count every item
        // in the index.
        RelationIndexQuery relationIndexQuery = new FetchCustomObjectsQuery(relationalCriterion, RelationDataType.ALL,
                new RelationOrder[] { relationOrder });
        return RelationIndexTestUtils.getAllItems(relationIndexQuery, relationIndexThreadSaveService).getItems();
    }
}

/*
 * Static helpers shared by the relation index tests. Param pairs a query with the result it should
 * produce. getAllItems runs a query and follows next tokens until every page is collected. The
 * other helpers count stored ancestor relations and load serialized test batches from a file.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.testng.AssertJUnit;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.AncestorRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.AncestorRepository;

public class RelationIndexTestUtils {

    /**
     * One test case: a query, the expected number of results and, optionally, the expected id of a
     * result.
     */
    public static class Param {
        private RelationIndexQuery relationIndexQuery;
        private int expectedSize;
        private String expectedId;

        public Param(RelationIndexQuery relationIndexQuery, int expectedSize) {
            this.relationIndexQuery = relationIndexQuery;
            this.expectedSize = expectedSize;
        }

        public Param(RelationIndexQuery relationIndexQuery, String expectedId, int expectedSize) {
            this.relationIndexQuery = relationIndexQuery;
            this.expectedId = expectedId;
            this.expectedSize = expectedSize;
        }

        public RelationIndexQuery getRelationIndexQuery() {
            return relationIndexQuery;
        }

        public int getExpectedSize() {
            return expectedSize;
        }

        /**
         * Null when the two-argument constructor was used.
         */
        public String getExpectedID() {
            return expectedId;
        }
    }

    /**
     * Gets the first page with performSearch(query), then asks for the page after each result's
     * next token until a page comes back empty. For pages of 2, 2 and 0 items, it makes three
     * calls and returns 4 items. The total count comes from the first page only.
     */
    public static RelationIndexSearchResult getAllItems (RelationIndexQuery relationIndexQuery, RelationIndexService relationIndexService) {
        List<RelationIndexSearchResultItem> allItems = new ArrayList<RelationIndexSearchResultItem>();
        RelationIndexSearchResult relationIndexSearchResult = relationIndexService.performSearch(relationIndexQuery);
        int totalCount = relationIndexSearchResult.getTotalCount();
        // Fails the calling test if the service could not report a total count for the first page.
        AssertJUnit.assertTrue(relationIndexSearchResult.isTotalCountKnown());
        List<RelationIndexSearchResultItem> items = relationIndexSearchResult.getItems();
        // A do-while, so the first page is added even when it is empty, and one more search is
        // still made with its token.
        do {
            allItems.addAll(items);
            relationIndexSearchResult = relationIndexService.performSearch(relationIndexQuery, relationIndexSearchResult.getNextToken());
            items = relationIndexSearchResult.getItems();
        } while (!items.isEmpty());
        return new RelationIndexSearchResult(allItems, totalCount);
    }

    /**
     * Counts by walking every relation returned by findAll, so the cost grows with the number of
     * stored ancestor relations.
     */
    public static int getAmountOfAncestors(AncestorRepository ancestorRepository) {
        Iterator<AncestorRelation> ancestorIterator = ancestorRepository.findAll().iterator();
        int amountOfAncestors =0;
        while (ancestorIterator.hasNext()) {
            ancestorIterator.next();
            amountOfAncestors++;
        }
        return amountOfAncestors;
    }

    /**
     * Same reader as in the stress test: the file must hold one serialized List of Lists, and both
     * streams are closed in finally.
     */
    public static List<List<RelationIndexDocument>> readSerialzedData(String path) throws Exception {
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

/*
 * Support code for the stand-alone stress programs. A single MongoDB store is built lazily the
 * first time it is asked for, configured from system properties with local defaults, and then
 * reused by every later caller in the JVM. getAllItems reads every page of a relation index query
 * by following next tokens.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.stress;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.common.mongodb.connection.MongoDbConnector;
import pl.edu.sybeto.synat.services.store.mongodb.MongoDbStore;
import pl.edu.sybeto.synat.services.store.mongodb.batch.BatchCompressorImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.ConditionsConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.TokenConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.YRecordConverterImpl;

public class RelationIndexStressUtils {

    /**
     * Shared by every caller; created on the first call to getMongodbInstance.
     */
    private static MongoDbStore mongoDbStore;

    /**
     * Synchronized, so concurrent first calls cannot each build a store.
     */
    public static synchronized MongoDbStore getMongodbInstance() {
        if (mongoDbStore == null) {
            mongoDbStore = new MongoDbStore();
            // host, port, database and collection are settings (system properties) with these defaults
            mongoDbStore.setConnector(new MongoDbConnector(System.getProperty("relation.stress.mongodb.host", "127.0.0.1"),
                    Integer.getInteger("relation.stress.mongodb.port", 27017), System.getProperty("relation.stress.mongodb.database", "testdb"),
                    System.getProperty("relation.stress.mongodb.collection", "testCollection")));
            try {
                mongoDbStore.validateResources();
            } catch (Exception e) {
                // The checked exception from validation is wrapped so callers need no throws
                // clause.
                throw new RuntimeException(e);
            }
            // The converters and the batch compressor are attached only after the connection has
            // been validated.
            mongoDbStore.setYRecordConverter(new YRecordConverterImpl());
            mongoDbStore.setTokenConverter(new TokenConverterImpl());
            mongoDbStore.setConditionsConverter(new ConditionsConverterImpl());
            mongoDbStore.setBatchCompressor(new BatchCompressorImpl());
        }
        return mongoDbStore;
    }

    /**
     * Same paging loop as the test helper, without asserting that the total count is known. The
     * total count still comes from the first page, and the loop stops at the first empty page.
     */
    public static RelationIndexSearchResult getAllItems (RelationIndexQuery relationIndexQuery, RelationIndexService relationIndexService) {
        List<RelationIndexSearchResultItem> allItems = new ArrayList<RelationIndexSearchResultItem>();
        RelationIndexSearchResult relationIndexSearchResult = relationIndexService.performSearch(relationIndexQuery);
        int totalCount = relationIndexSearchResult.getTotalCount();
        List<RelationIndexSearchResultItem> items = relationIndexSearchResult.getItems();
        do {
            allItems.addAll(items);
            relationIndexSearchResult = relationIndexService.performSearch(relationIndexQuery, relationIndexSearchResult.getNextToken());
            items = relationIndexSearchResult.getItems();
        } while (!items.isEmpty());
        return new RelationIndexSearchResult(allItems, totalCount);
    }
}

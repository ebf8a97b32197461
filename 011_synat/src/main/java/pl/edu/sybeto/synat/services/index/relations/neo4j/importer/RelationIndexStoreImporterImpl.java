/*
 * Builds relation index documents from a record store, page by page. importData lists record ids
 * pageLimit at a time, 1000 by default, and follows each page's next token until the store returns
 * none. It fetches each record, extracts its BWMeta metadata and converts it with the inherited
 * createPublicationDocument, committing one batch per page. The returned count is the number of
 * listed ids, whether or not they produced a document. recordBwmetaExtractor is set only through
 * its setter, which must be called before importData.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;

/**
 * Imports data from store to Neo4j based RelationIndex.
 *
 */
public class RelationIndexStoreImporterImpl extends RelationIndexAbstractImporter {

    private static final Logger log = LoggerFactory.getLogger(RelationIndexStoreImporterImpl.class);

    private final int pageLimit;
    private FetchDataStore store;
    private RecordBwmetaExtractor recordBwmetaExtractor;

    public RelationIndexStoreImporterImpl(FetchDataStore store, RelationIndexService relationIndexService) {
        this(store, relationIndexService, 1000);
    }

    public RelationIndexStoreImporterImpl(FetchDataStore store, RelationIndexService relationIndexService, int pageLimit) {
        super(relationIndexService);
        this.store = store;
        this.pageLimit = pageLimit;
    }

    @Override
    public long importData() {
        long itemsAmount = 0;
        String nextToken = null;
        // A do-while sends the first listing with a null token, so at least one page is always
        // requested.
        do {
            long startTime = System.currentTimeMillis();
            // Extracts recordIds from store.
            ListingResult<RecordId> lResult = store.listRecords(new RecordConditions(), nextToken, pageLimit);
            nextToken = lResult.getNextToken();
            List<RecordId> items = lResult.getItems();
            itemsAmount += items.size();
            long drawTime = System.currentTimeMillis() - startTime;

            // Add documents to index
            relationIndexService.beginBatch();
            for (RecordId recordId : items) {
                // Fetch record based on id
                Record record = store.fetchRecord(recordId);
                // Extract correct id
                String publicationDocumentId = record.getIdentifier().getUid();
                // Extract metadata
                MetadataWithVersion<List<YExportable>> metadata = recordBwmetaExtractor.extractMetadata(record);
                // Null metadata is logged, while metadata without a YElement yields a null
                // document that is skipped without a log entry.
                if (metadata != null){
                    PublicationDocument relationIndexDocument = 
                            createPublicationDocument(publicationDocumentId, metadata); 
                    if (relationIndexDocument != null) {
                        relationIndexService.addDocuments(relationIndexDocument);
                    }    
                } else {
                    log.warn("Could not import record: " + recordId);
                    
                }
                
            }
            relationIndexService.commitBatch();
            // indexTime starts when listing ends: with startTime 0, drawTime 150 and the clock at
            // 900, indexTime is 750 and totalTime is 900.
            long indexTime = System.currentTimeMillis() - (startTime + drawTime);
            long totalTime = System.currentTimeMillis() - startTime;
            System.out.println("amount: " + items.size() + ", withdrawTime: " + drawTime + ", indexTime: " + indexTime
                    + ", totalTime: " + totalTime);
        } while (nextToken != null);
        return itemsAmount;
    }

    /**
     * Only the store can be swapped after construction, because pageLimit is final.
     */
    public void setStore(FetchDataStore store) {
        this.store = store;
    }

    public void setRecordBwmetaExtractor(RecordBwmetaExtractor recordBwmetaExtractor) {
        this.recordBwmetaExtractor = recordBwmetaExtractor;
    }
}

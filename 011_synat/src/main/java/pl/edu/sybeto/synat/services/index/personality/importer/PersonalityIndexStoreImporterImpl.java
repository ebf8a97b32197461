/*
 * Imports personality index entries from a record store, page by page. importData lists record ids
 * pageLimit at a time, 1000 by default, passing back the token returned by the previous page. It
 * fetches each record, extracts its BWMeta metadata and adds the derived documents to the index,
 * with one begin/commit batch per page. The loop ends when the store returns no next token, and
 * the result counts every listed id, including skipped records. recordBwmetaExtractor is assigned
 * only through its setter, so that setter must run before importData.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;

public class PersonalityIndexStoreImporterImpl extends PersonalityIndexAbstractImporter {

    private static final Logger log = LoggerFactory.getLogger(PersonalityIndexStoreImporterImpl.class);

    private final int pageLimit;
    private FetchDataStore store;
    private RecordBwmetaExtractor recordBwmetaExtractor;

    public PersonalityIndexStoreImporterImpl(FetchDataStore store, PersonalityIndex personalityIndex,
            String groupNormalizerKey) {
        this(store, personalityIndex, groupNormalizerKey, 1000);
    }

    public PersonalityIndexStoreImporterImpl(FetchDataStore store, PersonalityIndex personalityIndex,
            String groupNormalizerKey, int pageLimit) {
        super(personalityIndex, groupNormalizerKey);
        this.store = store;
        this.pageLimit = pageLimit;
    }

    @Override
    public long importData() {
        long itemsAmount = 0;
        String nextToken = null;
        // A do-while sends the first request with a null token, so at least one page is always
        // requested, even from an empty store.
        do {
            long startTime = System.currentTimeMillis();
            // Extracts recordIds from store.
            ListingResult<RecordId> lResult = store.listRecords(new RecordConditions(), nextToken, pageLimit);
            nextToken = lResult.getNextToken();
            List<RecordId> items = lResult.getItems();
            itemsAmount += items.size();
            long drawTime = System.currentTimeMillis() - startTime;

            personalityIndex.beginBatch();
            // Add documents to index
            for (RecordId recordId : items) {
                // Fetch record based on id
                Record record = store.fetchRecord(recordId);
                // Extract correct id
                String publicationDocumentId = record.getIdentifier().getUid();
                // Extract metadata
                MetadataWithVersion<List<YExportable>> metadata = recordBwmetaExtractor.extractMetadata(record);
                // Records whose metadata cannot be extracted are logged and skipped, and the
                // page's batch still commits.
                if (metadata != null) {
                    personalityIndex.addDocuments(createPersonalityIndexDocuments("bwmeta", publicationDocumentId,
                            metadata));
                } else {
                    log.warn("Could not import record: " + recordId);    
                }
            }
            personalityIndex.commitBatch();
            // indexTime is measured from the end of listing: with startTime 0, drawTime 200 and
            // the clock at 1000, indexTime is 800 and totalTime is 1000.
            long indexTime = System.currentTimeMillis() - (startTime + drawTime);
            long totalTime = System.currentTimeMillis() - startTime;
            System.out.println("amount: " + items.size() + ", withdrawTime: " + drawTime + ", indexTime: " + indexTime
                    + ", totalTime: " + totalTime);
        } while (nextToken != null);
        return itemsAmount;
    }

    public void setStore(FetchDataStore store) {
        this.store = store;
    }

    public void setRecordBwmetaExtractor(RecordBwmetaExtractor recordBwmetaExtractor) {
        this.recordBwmetaExtractor = recordBwmetaExtractor;
    }
}

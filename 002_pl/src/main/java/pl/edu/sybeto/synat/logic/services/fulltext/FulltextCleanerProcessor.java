package pl.edu.sybeto.synat.logic.services.fulltext;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Fulltext index cleaner processor
 * 
 *
 */
public class FulltextCleanerProcessor implements ItemProcessor<List<FulltextSearchResult>, List<String>> {

    private FetchDataStore fetchDataStore;

    public FulltextCleanerProcessor(FetchDataStore fetchDataStore) {
        this.fetchDataStore = fetchDataStore;
    }

    @Override
    public List<String> process(List<FulltextSearchResult> item) throws Exception {
        List<String> recordIds = new ArrayList<String>();

        for (FulltextSearchResult fulltextSearchResult : item) {
            String id = fulltextSearchResult.getDocId();
            // Only existence matters, so an empty array is passed and no record parts are
            // requested.
            Record record = fetchDataStore.fetchRecord(new RecordId(id), new String[] {});
            // A missing or deleted record (a tombstone) means the index entry points at nothing in
            // the store, so its id is queued for deletion.
            if (record == null || record.isDeleted()) {
                recordIds.add(id);
            }
        }

        // Empty when every document in the page still has a record.
        return recordIds;
    }

}

/*
 * Imports every record of a stateful store into the relation index, page by page. Record ids are
 * listed with empty conditions and a continuation token. Each record is fetched, its BWMETA is
 * extracted and turned into a publication document. Each page forms its own batch, committed
 * before the next page is listed. Listing and indexing times per page are printed to standard
 * output.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.utils.YRecordBwmetaExtractor;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Takes data id from store, withdraws data for this id from store, creates indexes for them and adds to service
 */
public class RelationIndexStoreImporterImpl extends RelationIndexAbstractImporter {
	private static final Logger log = LoggerFactory.getLogger(RelationIndexStoreImporterImpl.class);
	
	private int pageLimit;
	private StatefulStore store;

	public RelationIndexStoreImporterImpl(StatefulStore store, RelationIndexService relationIndexService) {
		// The default page size is 1000 record ids per listing call.
		this(store, relationIndexService, 1000);
	}

	public RelationIndexStoreImporterImpl(StatefulStore store, RelationIndexService relationIndexService, int pageLimit) {
		super(relationIndexService);
		this.store = store;
		this.pageLimit = pageLimit;
	}

	@Override
	public long importData() {
		long itemsAmount = 0;
        String nextToken = null;
        // The loop runs at least once, using a null token for the first page, and stops when the
        // store returns no next token.
        do {
        	long startTime = System.currentTimeMillis();
            ListingResult<YRecordId> lResult = store.listRecords(new YRecordConditions(), nextToken, pageLimit);
            nextToken = lResult.getNextToken();
            List<YRecordId> items = lResult.getItems();
            // Counts listed ids, including records later skipped for missing or unparsable BWMETA.
            itemsAmount += items.size();
            long drawTime = System.currentTimeMillis() - startTime;
            relationIndexService.beginBatch();
            for (YRecordId yRecordId : items) {
                YRecord yRecord = store.fetchRecord(yRecordId, new String[] {});
                String publicationDocumentId = yRecord.getIdentifier().getUid();

				String bwmeta = YRecordBwmetaExtractor.extractBwmeta(yRecord);
				// Records without extractable BWMETA are logged and skipped; records whose BWMETA
				// does not parse are skipped without a log entry.
				if (bwmeta != null) {
					PublicationDocument relationIndexDocument = createPublicationDocument(publicationDocumentId, bwmeta);
					if (relationIndexDocument != null) {
						relationIndexService.addDocuments(new RelationIndexDocument[]{relationIndexDocument});
					}
				} else {
					log.warn("Could not import yRecord: " + yRecordId);
				}
            }
            relationIndexService.commitBatch();
            // Indexing time is measured from the end of listing. For example, with start at 0,
            // listing done at 200 and now at 1500, drawTime is 200, indexTime is 1300 and
            // totalTime is 1500.
            long indexTime = System.currentTimeMillis() - (startTime  + drawTime);
            long totalTime = System.currentTimeMillis() - startTime ;
            System.out.println("amount: " +items.size() +  ", withdrawTime: " + drawTime + ", indexTime: " + indexTime + ", totalTime: " + totalTime );
        } while (nextToken != null);
		
		return itemsAmount;
	}



	/**
	 * Replaces the store that later calls to importData list and fetch from.
	 */
	public void setStore(StatefulStore store) {
		this.store = store;
	}
}

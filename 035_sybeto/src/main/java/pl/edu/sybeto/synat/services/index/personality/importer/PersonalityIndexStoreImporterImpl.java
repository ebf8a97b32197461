/*
 * Imports from the record store page by page, asking for up to pageLimit record ids per page (1000
 * by default). It fetches each record, extracts its bwmeta and adds the resulting contributions in
 * one index batch per page. Paging stops when the store returns a null next token, and each page
 * prints its listing, indexing and total times.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.utils.YRecordBwmetaExtractor;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Import data from store into personality index.
 */
public class PersonalityIndexStoreImporterImpl extends PersonalityIndexAbstractImporter {

	private static final Logger log = LoggerFactory.getLogger(PersonalityIndexStoreImporterImpl.class);

	private StatefulStore store;

	private int pageLimit;

	public PersonalityIndexStoreImporterImpl(StatefulStore store, PersonalityIndex personalityIndex, String groupNormalizerKey) {
		this(store, personalityIndex, groupNormalizerKey, 1000);
	}

	public PersonalityIndexStoreImporterImpl(StatefulStore store, PersonalityIndex personalityIndex, String groupNormalizerKey, int pageLimit) {
		super(personalityIndex, groupNormalizerKey);
		this.store = store;
		this.pageLimit = pageLimit;
	}

	@Override
	public long importData() {
		
		long itemsAmount = 0;
		String nextToken = null;
		do {
			long startTime = System.currentTimeMillis();

			// A null token on the first pass starts listing from the beginning, with default
			// conditions.
			ListingResult<YRecordId> lResult = store.listRecords(new YRecordConditions(), nextToken, pageLimit);
			nextToken = lResult.getNextToken();
			List<YRecordId> items = lResult.getItems();
			// Counts every listed id, including records later skipped for lacking bwmeta.
			itemsAmount += items.size();
			
			long drawTime = System.currentTimeMillis() - startTime;
			
			personalityIndex.beginBatch();
			
			for (YRecordId yRecordId : items) {
				YRecord yRecord = store.fetchRecord(yRecordId);
				// The record's uid becomes the publication document id for its contributions.
				String publicationDocumentId = yRecord.getIdentifier().getUid();

				String bwmeta = YRecordBwmetaExtractor.extractBwmeta(yRecord);
				
				if (bwmeta != null) {
					personalityIndex.addDocuments(createPersonalityIndexDocuments("bwmeta", publicationDocumentId, bwmeta));
				} else {
					log.warn("Could not import yRecord: " + yRecordId);
				}
			}
			
			personalityIndex.commitBatch();
			
			// Time spent after listing, that is the fetching, converting and batching of this
			// page.
			long indexTime = System.currentTimeMillis() - (startTime + drawTime);
			long totalTime = System.currentTimeMillis() - startTime;
			System.out.println("amount: " + items.size() + ", withdrawTime: " + drawTime + ", indexTime: " + indexTime + ", totalTime: " + totalTime);
		} while (nextToken != null);

		return itemsAmount;
	}

	/**
	 * Replaces the store used by later importData calls.
	 */
	public void setStore(StatefulStore store) {
		this.store = store;
	}
}

package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchCompressor;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;

public class BatchCompressorImpl implements BatchCompressor {

	@Override
	public List<BatchProperties<? extends Object>> compressBatch(List<BatchProperties<? extends Object>> batch) {
		// Duplicate adds are dropped before version flags are compressed. Both steps change the
		// passed list in place.
		List<BatchProperties<? extends Object>> compressedBatch = compressAddRecord(batch);
		compressedBatch = compressVersion(compressedBatch);
		return compressedBatch;
	}

	/**
	 * Only the first entry of each object id with increaseVersion set keeps it, so a batch bumps the
	 * version of each record at most once. For example, true,false,true on one record becomes
	 * true,false,false.
	 */
	private List<BatchProperties<? extends Object>> compressVersion(List<BatchProperties<? extends Object>> batch) {
		Set<String> increasedIds = new HashSet<String>();
		for (BatchProperties<? extends Object> batchProperties : batch) {
			if (increasedIds.contains(batchProperties.getObjectId())) {
				batchProperties.setIncreaseVersion(false);
			}
			else if (batchProperties.isIncreaseVersion()) {
				increasedIds.add(batchProperties.getObjectId());
			}
		}
		return batch;
	}
	
	private List<BatchProperties<? extends Object>> compressAddRecord(List<BatchProperties<? extends Object>> batch) {
		List<String> objectIds = new ArrayList<String>();
		Iterator<BatchProperties<? extends Object>> it = batch.iterator();
		while (it.hasNext()) {
			BatchProperties<? extends Object> batchProperties = it.next();
			// Only createIfNotExists entries are deduplicated by object id; the first one stays.
			// The list must support removal.
			if (batchProperties.createIfNotExists()) {
				if (objectIds.contains(batchProperties.getObjectId())) {
					it.remove();
				}
				else {
					objectIds.add(batchProperties.getObjectId());
				}
			}
		}
		return batch;
	}
}

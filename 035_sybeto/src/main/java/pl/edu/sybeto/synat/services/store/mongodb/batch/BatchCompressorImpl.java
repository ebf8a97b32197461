package pl.edu.sybeto.synat.services.store.mongodb.batch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.services.store.mongodb.api.BatchCompressor;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;

public class BatchCompressorImpl implements BatchCompressor {

	@Override
	public List<BatchProperties<? extends Object>> compressBatch(List<BatchProperties<? extends Object>> batch) {
		// Version flags are compressed before duplicate adds are dropped. Both steps change the
		// passed list in place.
		List<BatchProperties<? extends Object>> compressedBatch = compressVersion(batch);
		compressedBatch = compressAddRecord(compressedBatch);
		return compressedBatch;
	}

	/**
	 * Only the first entry with increaseVersion set keeps it, so a batch bumps the version at most
	 * once. For example, true,false,true becomes true,false,false.
	 */
	private List<BatchProperties<? extends Object>> compressVersion(List<BatchProperties<? extends Object>> batch) {
		boolean isIncreaseVersion = false;
		for (BatchProperties<? extends Object> batchProperties : batch) {
			if (isIncreaseVersion) {
				batchProperties.setIncreaseVersion(false);
			}
			else if (batchProperties.isIncreaseVersion()) {
				isIncreaseVersion = true;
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

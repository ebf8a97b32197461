package eu.quavaza.service.storage;

/**
 * Transforms item records read from the storage.
 */
public interface ItemRecordTransformer {

	/**
	 * Takes a record read from the storage and returns the record to use.
	 */
	ItemRecord transformItemRecord(ItemRecord record);
}

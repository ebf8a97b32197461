package pl.edu.sybeto.synat.content.coansys.importer.mock;

import pl.edu.sybeto.synat.api.services.store.model.Record;

/**
 * Creates failure records without the metadata tag, of the default record type, for every id.
 */
public class OneFailureRecordFactory implements RecordFactory {

	/**
	 * Record type passed to SampleMockRecord; "article" when the no-argument constructor is used.
	 */
	private String defaultRecordType; 
	
	@Override
	public Record createRecord(String id) {
		// Holds no state, so every call gives a new failure record for the given id.
		return SampleMockRecord.getMockFailureRecordWithNoMetadataTag(id, defaultRecordType);
	}
	
	public OneFailureRecordFactory() {
		this("article");
	}
	
	public OneFailureRecordFactory(String defaultRecordType) {
		this.defaultRecordType = defaultRecordType;
	}
}

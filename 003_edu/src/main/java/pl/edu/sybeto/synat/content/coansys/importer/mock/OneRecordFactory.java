package pl.edu.sybeto.synat.content.coansys.importer.mock;

import pl.edu.sybeto.synat.api.services.store.model.Record;

/**
 * Creates sample records of the default record type for every id.
 */
public class OneRecordFactory implements RecordFactory {

	/**
	 * Record type passed to SampleMockRecord; "article" when the no-argument constructor is used.
	 */
	private String defaultRecordType; 
	
	@Override
	public Record createRecord(String id) {
		return SampleMockRecord.getMockRecord(id, defaultRecordType);
	}
	
	public OneRecordFactory() {
		this("article");
	}
	
	public OneRecordFactory(String defaultRecordType) {
		this.defaultRecordType = defaultRecordType;
	}
}

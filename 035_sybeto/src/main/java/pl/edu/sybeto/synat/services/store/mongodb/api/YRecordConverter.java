package pl.edu.sybeto.synat.services.store.mongodb.api;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;

/**
 * Interface of convertor which constructs YRecord from dbObject
 */
public interface YRecordConverter {
	
	/**
	 * Constructs YRecord from dbObject
	 * @param dbObject object used for creation of YRecord
	 * @param clear flag passed to the conversion
	 * @return record which was created from dbObject
	 */
	YRecord convertDBObjectToYRecord(Map<String, ? extends Object> dbObject, boolean clear);

}

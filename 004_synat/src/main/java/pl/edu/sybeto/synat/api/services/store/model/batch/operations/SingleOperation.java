package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * One single batch operation.
 * 
 */
public interface SingleOperation extends Serializable {

	/**
	 * Returns the target record id.
	 * 
	 * @return target record id
	 */
	RecordId getRecordId();
}

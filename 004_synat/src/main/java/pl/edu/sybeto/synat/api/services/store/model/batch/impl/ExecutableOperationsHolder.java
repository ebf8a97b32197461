package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import pl.edu.sybeto.synat.api.services.store.model.batch.ExecutableBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;

/**
 * Interface which allow to add operations to single execution operations list.
 * 
 *
 */
public interface ExecutableOperationsHolder extends ExecutableBuilder {
	/**
	 * Adds single operation at end of current operations list.
	 * 
	 * @param operation operation to add
	 */
	void addOperation(SingleOperation operation);
}

/*
 * Dispatches an operation on an object to each configured PerformableOperation whose isApplicable
 * check accepts the object type and operation type, passing the object id and extra parameters
 * through unchanged. The list is injected by setter, and Spring's afterPropertiesSet callback
 * fails startup if it was never set.
 */
package pl.edu.sybeto.synat.logic.operations.impl;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.operations.PerformableOperation;
import pl.edu.sybeto.synat.logic.operations.PerformableOperationHandler;
import pl.edu.sybeto.synat.logic.operations.PerformableOperationType;

/**
 * Default  implementation of PerformableOperationHandler interface.
 * 
 * @see PerformableOperationHandler
 * 
 */
public class PerformableOperationHandlerImpl implements PerformableOperationHandler, InitializingBean {
	
	private List<PerformableOperation> operations;
	
	@Override
	public void handle(String objectType, PerformableOperationType operationType, String objectId, String ... additionalParams) {

		// Operations run in list order and several may match one call; if none match, the call
		// does nothing.
		for (PerformableOperation operation : operations) {
			if (operation.isApplicable(objectType, operationType)){
				operation.perform(objectId, additionalParams);
			}
		}
	}


	// Injected

	/**
	 * @param operations the operations to set
	 */
	public void setOperations(List<PerformableOperation> operations) {
		this.operations = operations;
	}

	// Spring bean

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(operations, "operations required");
	}

}

package pl.edu.sybeto.synat.console.platformManagment.service;

import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;

/**
 * Component which can invoke manager operation.
 */
public interface ManagerOperationInvoker {

    /**
     * Invokes operation of manager.
     *
     * @param task data about it, like method to execute, params etc.
     * @return operation execution result
     */
    public String invokeOperation(ManagerOperationData task);

}

/*
 * Mutable holder for what is needed to invoke one manager operation: the service's global id, the
 * manager type and the operation details. The factory builds it, and the invoker receives it as
 * the TaskData input.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner.model;

import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;

public class ManagerOperationData {
	private String serviceGlobalId;
	private String managerType;

	private OperationDetails operationDetails;

	/**
	 * No argument is checked, so any may be null.
	 */
	public ManagerOperationData(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		this.serviceGlobalId = serviceGlobalId;
		this.managerType = managerType;
		this.operationDetails = operationDetails;
	}

	public String getServiceGlobalId() {
		return serviceGlobalId;
	}

	public void setServiceGlobalId(String serviceGlobalId) {
		this.serviceGlobalId = serviceGlobalId;
	}

	public String getManagerType() {
		return managerType;
	}

	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}

	public OperationDetails getOperationDetails() {
		return operationDetails;
	}

	public void setOperationDetails(OperationDetails operationDetails) {
		this.operationDetails = operationDetails;
	}
}

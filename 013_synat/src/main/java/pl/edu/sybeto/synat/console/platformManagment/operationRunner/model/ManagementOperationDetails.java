package pl.edu.sybeto.synat.console.platformManagment.operationRunner.model;

import java.io.Serializable;

import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;

/**
 * Input of a manager operation job: the service, its manager type and the operation with its
 * argument values.
 */
public class ManagementOperationDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields are final, but operationDetails is the caller's object, not a copy, so later
	 * changes to it show here.
	 */
	private final String serviceGlobalId;
	private final String managerType;
	private final OperationDetails operationDetails;

	/**
	 * ManagementOperationJobDataFactory builds this as the input of a job.
	 */
	public ManagementOperationDetails(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		this.serviceGlobalId = serviceGlobalId;
		this.managerType = managerType;
		this.operationDetails = operationDetails;
	}

	public String getServiceGlobalId() {
		return serviceGlobalId;
	}

	public String getManagerType() {
		return managerType;
	}

	public OperationDetails getOperationDetails() {
		return operationDetails;
	}
}

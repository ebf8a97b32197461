/*
 * Builds the job data for running one manager operation: the job is named after the operation, and
 * its input wraps the service id, manager type and operation.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagementOperationDetails;
import pl.edu.sybeto.synat.console.scripting.model.JobData;

/**
 * Job data of a manager operation: named after the operation, described as service.manager.operation.
 */
public class ManagementOperationJobDataFactory {

	public JobData<ManagementOperationDetails> create(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		// For example, service "s1", manager "mgr" and operation "reset" give the description
		// "s1.mgr.reset".
		return new JobData<ManagementOperationDetails>()
				.setName(operationDetails.getName())
				.setDescription(serviceGlobalId + "." + managerType + "." + operationDetails.getName())
				.setInput(new ManagementOperationDetails(serviceGlobalId, managerType, operationDetails));
	}
}

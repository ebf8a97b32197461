/*
 * Builds a ManagerOperationRunnable for one operation of a service's manager. It packs the three
 * arguments into ManagerOperationData, labels the TaskData with a name and description, and hands
 * over the shared invoker. The invoker must be set through the setter before create is called,
 * otherwise the runnable is given null.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;
import pl.edu.sybeto.synat.console.platformManagment.service.ManagerOperationInvoker;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;

public class ManagerOperationRunnableFactory {

	private ManagerOperationInvoker managerOperationInvoker;

	public ManagerOperationRunnable create(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		TaskData<ManagerOperationData> taskData = new TaskData<ManagerOperationData>();
		ManagerOperationData operationData = new ManagerOperationData(serviceGlobalId, managerType, operationDetails);
		taskData.setName(generateName(serviceGlobalId, managerType, operationDetails));
		taskData.setDescription(generateDescription(serviceGlobalId, managerType, operationDetails));
		taskData.setInput(operationData);
		return new ManagerOperationRunnable(taskData, managerOperationInvoker);
	}

	protected String generateName(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		return operationDetails.getName();
	}

	/**
	 * Joins the identifiers with dots, e.g. service "s1", manager "m" and operation "stop" give
	 * "s1.m.stop"; the task name uses only the operation name.
	 */
	protected String generateDescription(String serviceGlobalId, String managerType, OperationDetails operationDetails) {
		return serviceGlobalId + "." + managerType + "." + operationDetails.getName();
	}

	public void setManagerOperationInvoker(ManagerOperationInvoker managerOperationInvoker) {
		this.managerOperationInvoker = managerOperationInvoker;
	}
	

}

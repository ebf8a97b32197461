/*
 * Wraps one manager operation as a task: run() passes the task's input to the invoker and stores
 * the returned string, which callers read afterwards through getExecutionResult().
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;
import pl.edu.sybeto.synat.console.platformManagment.service.ManagerOperationInvoker;
import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;

public class ManagerOperationRunnable implements RunnableScript {

	private TaskData<ManagerOperationData> taskData;

	private ManagerOperationInvoker managerOperationInvoker;

	private String executionResult;

	public ManagerOperationRunnable(TaskData<ManagerOperationData> taskData, ManagerOperationInvoker managerOperationInvoker) {
		this.taskData = taskData;
		this.managerOperationInvoker = managerOperationInvoker;
	}

	@Override
	public void run() {
		String result = managerOperationInvoker.invokeOperation(taskData.getInput());
		// The write here and the read in getExecutionResult lock on the same instance, so a thread
		// other than the one that ran the task sees the stored result.
		synchronized (this) {
			this.executionResult = result;
		}
	}

	@Override
	public TaskData<ManagerOperationData> getTaskData() {
		return taskData;
	}

	public String getExecutionResult() {
		synchronized (this) {
			return executionResult;
		}
	}
}

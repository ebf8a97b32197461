/*
 * Runs a task on the executor thread and keeps its status in the registry up to date. A RUNNING
 * status with empty output is stored first; the same status object is then marked finished or
 * failed and stored again. The task must be a ManagerOperationRunnable, because its result is read
 * through a cast after it runs.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;
import pl.edu.sybeto.synat.console.scripting.TaskRegistry;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskState;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

public class ManagerOperationTaskWrapper implements Runnable {

	private final static Logger logger = LoggerFactory.getLogger(ManagerOperationTaskWrapper.class);

	private final String id;
	private final Runnable task;
	private final TaskRegistry<TaskData<ManagerOperationData>, TaskStatus<String>> registry;

	public ManagerOperationTaskWrapper(String id, Runnable task, TaskRegistry<TaskData<ManagerOperationData>, TaskStatus<String>> registry) {
		this.id = id;
		this.task = task;
		this.registry = registry;
	}

	@Override
	public void run() {
		TaskStatus<String> status = new TaskStatus<String>().setStartTimestamp(new Date()).setState(TaskState.RUNNING).setOutput("");
		registry.updateStatus(id, status);

		try {
			task.run();
			if (((ManagerOperationRunnable) task).getExecutionResult() != null) {
				appendOutput(status, ((ManagerOperationRunnable) task).getExecutionResult());
			}
			status.setEndTimestamp(new Date()).setState(TaskState.FINISHED);
		} catch (Exception e) {
			status.setEndTimestamp(new Date()).setState(TaskState.FAILED);
			appendOutput(status, e);
			logger.error("SCRIPT " + id, e);
		} finally {
			registry.updateStatus(id, status);
		}
	}


	private static void appendOutput(TaskStatus<String> status, Object output) {
		// Concatenates onto the existing output.
		status.setOutput(status.getOutput() + output.toString());
	}
}

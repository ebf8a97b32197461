/*
 * Starts manager operation tasks asynchronously and answers queries about them by delegating to a
 * task registry. runTask gives the task an id, registers its TaskData, wraps it in a
 * ManagerOperationTaskWrapper and passes that to the executor, returning the id at once. The
 * wrapper later records statuses under that same id. Both the executor and the registry must be
 * injected through the setters before use.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagerOperationData;
import pl.edu.sybeto.synat.console.scripting.TaskRegistry;
import pl.edu.sybeto.synat.console.scripting.TaskRunner;
import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

/**
 * Class which runs any operation of registered manager.
 */
public class ManagerOperationRunner implements TaskRunner<TaskData<ManagerOperationData>, TaskStatus<String>> {

	private final IdentifierGenerator generator = new UUIDGenerator();

    private TaskExecutor executor;

    private TaskRegistry<TaskData<ManagerOperationData>, TaskStatus<String>> registry;


    @Override
    public String runTask(RunnableScript task) {
        TaskData taskData = task.getTaskData();
        // An id already set on the task data is kept; otherwise a new one comes from the
        // UUIDGenerator. It is written back so that the registry entry and the statuses share it.
        String id = taskData.getTaskId() != null ? taskData.getTaskId() : generator.generate();
        taskData.setTaskId(id);
        // Registration happens before execution, so the task is listed even before the wrapper
        // first records a RUNNING status.
        registry.register(task.getTaskData());

        ManagerOperationTaskWrapper wrapped = new ManagerOperationTaskWrapper(id, task, registry);
        executor.execute(wrapped);
        return id;
    }

    @Override
    public PaginationResult<TaskData<ManagerOperationData>> listTasks(int first, int count) {
        return registry.listTasks(first, count);
    }

    @Override
    public PaginationResult<TaskData<ManagerOperationData>> listActiveTasks(int first, int count) {
        return registry.listActiveTasks(first, count);
    }

    @Override
    public TaskStatus<String> getTaskStatus(String taskId) {
        return registry.getTaskStatus(taskId);
    }

    @Override
    public void removeTask(String taskId) {
        registry.removeTask(taskId);
    }

	@Override
	public TaskData<ManagerOperationData> fetchTasks(String taskId) {
		return registry.fetchTask(taskId);
	}


    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public void setRegistry(TaskRegistry<TaskData<ManagerOperationData>, TaskStatus<String>> registry) {
        this.registry = registry;
    }

}

/*
 * Starts scripts in the background and answers questions about them through a shared registry.
 * runTask gives the script's task data an id, registers that data, wraps the script with the id
 * and registry in a TaskWrapper, and hands the wrapper to the executor. The listing, fetch, status
 * and removal methods pass straight through to the same registry. Both the executor and the
 * registry must be set through their setters before runTask is called.
 */
package pl.edu.sybeto.synat.console.scripting.groovy;

import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.TaskRegistry;
import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;
import pl.edu.sybeto.synat.console.scripting.model.TaskWrapper;

/**
 * Implementation of runner service for Groovy scripts. Implemented with usage of spring's TaskExecutor.
 *
 */
public class GroovyRunnerImpl implements GroovyRunner {
    /**
     * Used only when the submitted task data does not already carry an id.
     */
    private final IdentifierGenerator generator = new UUIDGenerator();
    private TaskExecutor executor;
    private TaskRegistry<TaskData<String>, TaskStatus<StringBuffer>> registry;

    @Override
    public String runTask(RunnableScript task) {
        TaskData taskData = task.getTaskData();

        // An id already present on the task data is kept, so running the same data again registers
        // and executes it under that same id; only data without an id gets a freshly generated
        // one.
        String id = (taskData.getTaskId() != null)? taskData.getTaskId() : generator.generate();
        // The id is written back into the task data so that the registry entry, the wrapper and
        // the returned value all use the same id.
        taskData.setTaskId(id);

        // Registration happens before execution, so the task can already be listed and fetched by
        // id before the executor starts it.
        registry.register(task.getTaskData());

        TaskWrapper wrapped = new TaskWrapper(id, task, registry);

        // Unless the executor runs tasks synchronously, this returns the id without waiting for
        // the script to finish.
        executor.execute(wrapped);

        return id;
    }

    @Override
    public PaginationResult<TaskData<String>> listTasks(int first, int count) {
        return registry.listTasks(first, count);
    }

    @Override
    public PaginationResult<TaskData<String>> listActiveTasks(int first, int count) {
        return registry.listActiveTasks(first, count);
    }


    @Override
    public TaskData<String> fetchTasks(String taskId) {
        return registry.fetchTask(taskId);
    }

    @Override
    public TaskStatus<StringBuffer> getTaskStatus(String taskId) {
        return registry.getTaskStatus(taskId);
    }

    @Override
    public void removeTask(String taskId) {
        registry.removeTask(taskId);
    }

    public void setExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public void setRegistry(TaskRegistry<TaskData<String>, TaskStatus<StringBuffer>> registry) {
        this.registry = registry;
    }
}

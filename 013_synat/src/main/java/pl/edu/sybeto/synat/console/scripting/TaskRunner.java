/*
 * Contract for starting a runnable script and returning its task id, then querying, paging and
 * removing tasks by that id; fetchTasks returns the single task with the given id.
 */
package pl.edu.sybeto.synat.console.scripting;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

public interface TaskRunner<T extends TaskData<?>, S extends TaskStatus<?>> {
    String runTask(RunnableScript task);

    PaginationResult<T> listTasks(int first, int count);

    PaginationResult<T> listActiveTasks(int first, int count);

    S getTaskStatus(String id);

    void removeTask(String id);

	T fetchTasks(String taskId);
}

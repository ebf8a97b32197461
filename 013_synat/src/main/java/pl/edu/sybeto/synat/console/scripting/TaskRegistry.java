/*
 * Storage contract for task data and their latest statuses, both addressed by task id; listings
 * are paged by an offset and a count.
 */
package pl.edu.sybeto.synat.console.scripting;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

public interface TaskRegistry <T extends TaskData<?>, S extends TaskStatus<?>>{
    void register(T task);

    void updateStatus(String taskId, S status);

    T fetchTask(String id);

    PaginationResult<T> listTasks(int first, int count);

    PaginationResult<T> listActiveTasks(int first, int count);

    S getTaskStatus(String taskId);

    void removeTask(String taskId);
}

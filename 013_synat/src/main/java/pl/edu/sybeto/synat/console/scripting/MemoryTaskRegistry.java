/*
 * Keeps tasks and their statuses in memory. Task data go into a list in registration order, while
 * statuses live in a map keyed by task id and are replaced on each update. A task can be listed
 * before it has any status, and removeTask drops both entries.
 */
package pl.edu.sybeto.synat.console.scripting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskState;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class MemoryTaskRegistry<T extends TaskData<?>, S extends TaskStatus<?>> implements TaskRegistry<T, S> {

    private List<T> data = new ArrayList<T>();

    private Map<String, S> statuses = new HashMap<String, S>();

    @Override
    public void register(T task) {
        data.add(task);
    }

    @Override
    public void updateStatus(String taskId, S status) {
        statuses.put(taskId, status);
    }

    @Override
    public T fetchTask(String taskId) {
        for (T task : data) {
            if (task.getTaskId().equals(taskId)) {
                return task;
            }
        }

        throw new NotFoundException(taskId);
    }

    @Override
    public PaginationResult<T> listTasks(int first, int count) {
        // first must lie between 0 and the list size or subList throws. The page is a view of the
        // backing list, e.g. 5 tasks with first 3 and count 10 give tasks 3 and 4 with a total of
        // 5.
        return new PaginationResult<T>(data.size(), data.subList(first, Math.min(first + count, data.size())));
    }

    @Override
    public PaginationResult<T> listActiveTasks(int first, int count) {
        List<T> result = new ArrayList<T>();

        int size = 0;
        // Scans all tasks; first and count apply to active tasks only.
        for (T task : data) {
            if (statuses.containsKey(task.getTaskId()) && TaskState.RUNNING.equals(statuses.get(task.getTaskId()).getState())) {
                // E.g. states RUNNING, FINISHED, RUNNING, RUNNING with first 1 and count 1 yield
                // only the third task and a total of 3.
                if (size >= first && result.size() < count)
                    result.add(task);
                size++;
            }
        }
        // The total is the number of active tasks.
        return new PaginationResult<T>(size, result);
    }

    @Override
    public S getTaskStatus(String taskId) {
        if (!statuses.containsKey(taskId)) {
            throw new NotFoundException(taskId);
        }
        return statuses.get(taskId);
    }

    @Override
    public void removeTask(String taskId) {
        // An unknown id throws NotFoundException from fetchTask before the status map is touched.
        data.remove(fetchTask(taskId));
        statuses.remove(taskId);
    }

}

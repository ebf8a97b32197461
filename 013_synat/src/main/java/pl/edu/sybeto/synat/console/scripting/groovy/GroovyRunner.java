package pl.edu.sybeto.synat.console.scripting.groovy;

import pl.edu.sybeto.synat.console.scripting.TaskRunner;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

/**
 * Runs Groovy scripts (the script text is the task input) and keeps their printed output.
 */
public interface GroovyRunner extends TaskRunner<TaskData<String>, TaskStatus<StringBuffer>> {
}

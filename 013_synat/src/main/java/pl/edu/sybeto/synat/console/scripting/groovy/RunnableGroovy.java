/*
 * Runs a task's input text as a Groovy script. Each run builds a new GroovyShell and sets every
 * entry of the properties map as a shell property, so the script can refer to those values by
 * their keys. The protected constructor uses an empty map, which gives the script no extra
 * variables.
 */
package pl.edu.sybeto.synat.console.scripting.groovy;

import groovy.lang.GroovyShell;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.console.scripting.model.RunnableScript;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;

public class RunnableGroovy implements RunnableScript {
    private final TaskData<String> taskData;
    private final Map<String,Object> properties;

    @Override
    public TaskData<String> getTaskData() {
        return this.taskData;
    }

    protected RunnableGroovy(TaskData<String> taskData) {
        this.taskData = taskData;
        this.properties = new HashMap<String, Object>();
    }

    public RunnableGroovy(TaskData<String> taskData, Map<String,Object> properties) {
        this.taskData = taskData;
        this.properties = properties;
    }

    private GroovyShell prepareScript() {
        GroovyShell shell = new GroovyShell();

        // Keys become variable names inside the script, for example the controller's
        // "serviceUtils" entry.
        for (Map.Entry<String,Object> entry : properties.entrySet()) {
            shell.setProperty(entry.getKey(),entry.getValue());
        }
        return shell;
    }

    @Override
    public void run() {
        GroovyShell shell = prepareScript();
        // Any exception thrown while compiling or running the script propagates out of run to
        // whoever runs this object.
        shell.evaluate(taskData.getInput());
    }
}

/*
 * Serializable description of a task: its id, name, description and typed input, which the
 * scripting code uses as a String holding the script text. Every setter returns this, so calls can
 * be chained. toString lists every field through reflection.
 */
package pl.edu.sybeto.synat.console.scripting.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data about running task: name, description and input data.
 *
 * @param <I> format of input data
 */
public class TaskData<I> implements Serializable {

    private static final long serialVersionUID = 5700590056092939747L;
    /**
     * Stays null until GroovyRunnerImpl.runTask assigns one, and runTask reuses any id already set
     * here.
     */
    private String taskId;
    private String name;
    private String description;
    private I input;

    public String getTaskId() {
        return taskId;
    }

    public TaskData<I> setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public String getName() {
        return name;
    }

    public TaskData<I> setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public TaskData<I> setDescription(String description) {
        this.description = description;
        return this;
    }

    public I getInput() {
        return input;
    }

    public TaskData<I> setInput(I input) {
        this.input = input;
        return this;
    }

    @Override
    public String toString() {
        // The reflection output includes the input, so for scripts it contains the whole script
        // text.
        return ToStringBuilder.reflectionToString(this);
    }
}

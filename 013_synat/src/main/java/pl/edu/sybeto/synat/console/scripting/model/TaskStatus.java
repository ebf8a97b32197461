/*
 * Mutable record of a task's start and end times, its current state and its output, with setters
 * that return this for chaining. The output type is generic; the runner uses StringBuffer. The
 * class does no synchronization of its own.
 */
package pl.edu.sybeto.synat.console.scripting.model;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Represents status of running task: start timestamp, end timestamp, running state, output and outputStream data type.
 *
 * @param <O> type of status output object
 */
public class TaskStatus<O> {

    private Date startTimestamp;
    private Date endTimestamp;

    /**
     * Holds one of the TaskState values, or null if no state has been set.
     */
    private TaskState state;

    /**
     * With the runner's StringBuffer type, this object can be appended to in place rather than
     * replaced.
     */
    private O output;

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public TaskStatus<O> setStartTimestamp(Date startTimestamp) {
        this.startTimestamp = startTimestamp;
        return this;
    }

    public Date getEndTimestamp() {
        return endTimestamp;
    }

    public TaskStatus<O> setEndTimestamp(Date endTimestamp) {
        this.endTimestamp = endTimestamp;
        return this;
    }

    public TaskState getState() {
        return state;
    }

    public TaskStatus<O> setState(TaskState state) {
        this.state = state;
        return this;
    }

    public O getOutput() {
        return output;
    }

    public TaskStatus<O> setOutput(O output) {
        this.output = output;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text from every field through reflection, including the whole output.
        return ToStringBuilder.reflectionToString(this);
    }
}

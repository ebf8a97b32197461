/*
 * Defines the states that a TaskStatus can report for a task.
 */
package pl.edu.sybeto.synat.console.scripting.model;

public enum TaskState {
    RUNNING, INTERRUPTED, FINISHED, FAILED, UNKNOWN
}

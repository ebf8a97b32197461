package pl.edu.sybeto.synat.console.scripting.model;

/**
 * Abstraction of runnable script.
 */
public interface RunnableScript extends Runnable {

    /**
     * The runner reads and assigns the task id on this data before registering it.
     */
    public TaskData getTaskData();

}

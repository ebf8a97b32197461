package pl.edu.sybeto.synat.services.process.event;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Told when a process starts, finishes or is interrupted.
 */
public interface ProcessEventHandler {

    /**
     * pid identifies the process; the context is passed only at start.
     */
    void handleStarted(String pid, ProcessContext context);

    void handleFinished(String pid);

    void handleInterrupted(String pid);

}

package pl.edu.sybeto.synat.services.process.source;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Generates messages that initiate processing of the elements drawn by its iterator.
 * 
 */
public interface Source<O> {
    
    /**
     * Prepares the iterator and initializes the process.
     * 
     * @param context
     *            process context
     * @throws SourceException if the process could not be initialized
     */
    void processStarting(ProcessContext context) throws SourceException;

    

    /**
     * Starts sending the iterated messages to the output channel.
     * 
     * @param processId
     *            id of the process
     * @return true if processing started successfully, false otherwise.
     */
    boolean processStarted(String processId);

    /**
     * Interrupts process.
     * 
     * @param processId
     *            id of the process to interrupt
     * @throws SourceException if interrupting failed
     */
    void processInterrupt(String processId) throws SourceException;

}

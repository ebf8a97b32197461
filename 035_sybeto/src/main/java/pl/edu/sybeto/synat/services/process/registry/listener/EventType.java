package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * Each concrete event returns a single constant. Dispatchers call handlesEvent with it before
 * notify, so a listener sees only the types it accepts.
 */
public enum EventType {
    /**
     * Event fired when a process is started.
     */
    PROCESS_STARTED,
    /**
     * Event fired when a process is finished.
     */
    PROCESS_FINISHED,

    /**
     * Event fired when a process is interrupted.
     */
    PROCESS_INTERRUPTED,

    /**
     * Event fired when messages of a process are consumed.
     */
    MESSAGE_CONSUMED
}

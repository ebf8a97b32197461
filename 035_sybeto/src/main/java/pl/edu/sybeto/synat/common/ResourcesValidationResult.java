/*
 * Serializable result of checking a service's persistent resources: a RESULT state plus messages.
 */
package pl.edu.sybeto.synat.common;

import java.io.Serializable;

/**
 * The state of the persistent resources of a service, with messages that describe it.
 */
public class ResourcesValidationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum RESULT {
        VALID, NOT_INITIALIZED, NEEDS_UPGRADE, UNEXPECTED_LACK_OF_CHANGE_SETS
    }

    private final RESULT result;
    /**
     * The array is returned as stored, not copied.
     */
    private final String[] messages;

    public ResourcesValidationResult(RESULT result) {
        // Without messages an empty array is stored rather than null, so callers can loop over it
        // directly.
        this(result, new String[0]);
    }

    public ResourcesValidationResult(RESULT result, String[] messages) {
        this.result = result;
        this.messages = messages;
    }

    public RESULT getResult() {
        return result;
    }

    public String[] getMessages() {
        return messages;
    }
}

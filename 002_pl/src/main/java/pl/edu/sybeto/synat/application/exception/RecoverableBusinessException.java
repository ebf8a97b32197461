package pl.edu.sybeto.synat.application.exception;

/**
 * A business fault that may pass if the work is tried again later (e.g. an unreachable remote
 * service); event and message handlers retry on it.
 */
public class RecoverableBusinessException extends BusinessException {

    /**
     * Kept fixed so serialized instances stay readable across class changes.
     */
    private static final long serialVersionUID = -8164373546062616521L;

    /**
     * Formatting of the pattern with args is left to BusinessException.
     */
    public RecoverableBusinessException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }

    public RecoverableBusinessException(Throwable cause) {
        super(cause);
    }
}

package pl.edu.sybeto.synat.logic.services.content;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The user lacks the privilege the operation needs.
 */
public class NoPrivilegeException extends BusinessException {

    private static final long serialVersionUID = 4705123779035496245L;

    /**
     * The {} placeholders of the pattern are filled from args in order.
     */
    public NoPrivilegeException(String messagePattern, Object... args) {
        super(messagePattern, args);
    }
}

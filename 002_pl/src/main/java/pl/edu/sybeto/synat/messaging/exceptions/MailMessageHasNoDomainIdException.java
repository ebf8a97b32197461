package pl.edu.sybeto.synat.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The mail message has no external id in that domain.
 */
public class MailMessageHasNoDomainIdException extends BusinessException {

    private static final long serialVersionUID = 2920390473419311125L;

    /**
     * Carries no text or arguments: nothing records which message or domain lacked the id.
     */
    public MailMessageHasNoDomainIdException() {
        super();
    }
}

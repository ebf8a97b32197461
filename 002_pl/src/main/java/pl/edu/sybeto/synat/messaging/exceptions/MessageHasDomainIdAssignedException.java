package pl.edu.sybeto.synat.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The mail message already has an external id in that domain.
 */
public class MessageHasDomainIdAssignedException extends BusinessException {

    private static final long serialVersionUID = -4121925546532498433L;

    /**
     * No details are carried: neither the message nor the domain.
     */
    public MessageHasDomainIdAssignedException() {
        super();
    }
}

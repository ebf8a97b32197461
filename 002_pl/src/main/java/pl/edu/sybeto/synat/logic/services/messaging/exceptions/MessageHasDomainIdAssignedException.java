/*
 * Signals that a message already has an external id in a domain; addExtIdToMailMessage throws it,
 * so an id given in a domain is never replaced there.
 */
package pl.edu.sybeto.synat.logic.services.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The mail message already has an external id in that domain.
 */
public class MessageHasDomainIdAssignedException extends BusinessException {

    private static final long serialVersionUID = 4476392816180305413L;

    public MessageHasDomainIdAssignedException() {
        super();
    }

    /**
     * The message id comes first and the domain name second, matching the order of the two
     * placeholders in the text.
     */
    public MessageHasDomainIdAssignedException(String messageId, String domainName) {
        super("Mail message {} already has an external id in domain {}", messageId, domainName);
    }
}

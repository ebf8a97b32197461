/*
 * Signals that a message has no external id in the asked domain; getExtIdInDomainForMailMessage
 * throws it instead of returning a missing id.
 */
package pl.edu.sybeto.synat.logic.services.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * The mail message has no external id in that domain.
 */
public class MailMessageHasNoDomainIdException extends BusinessException {

    private static final long serialVersionUID = 1840391187542876437L;

    public MailMessageHasNoDomainIdException() {
        super();
    }

    /**
     * The message id comes first and the domain name second, the order of the two placeholders in
     * the text.
     */
    public MailMessageHasNoDomainIdException(String messageId, String domainName) {
        super("Mail message {} has no external id in domain {}", messageId, domainName);
    }
}

package pl.edu.sybeto.synat.logic.services.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * A mail message could not be delivered from its sender to a receiver (or a sending policy was
 * given a message it does not handle).
 */
public class MailMessageDeliveryException extends BusinessException {

    private static final long serialVersionUID = 6262358117906305125L;
    /**
     * The {} placeholders are filled in order: mail id, sender id, receiver id.
     */
    private static final String MESSAGE = "MailMessage (with id {}) couldn't be sent from user: {} to user {}!";

    public MailMessageDeliveryException() {
        super();
    }

    public MailMessageDeliveryException(String message) {
        super(message);
    }

    public MailMessageDeliveryException(String mailMessageId, String senderId, String receiverId) {
        super(MESSAGE, mailMessageId, senderId, receiverId);
    }

    /**
     * The cause comes first so the ids that follow fill the message.
     */
    public MailMessageDeliveryException(Throwable cause, String mailMessageId, String senderId, String receiverId) {
        super(cause, MESSAGE, mailMessageId, senderId, receiverId);
    }
}

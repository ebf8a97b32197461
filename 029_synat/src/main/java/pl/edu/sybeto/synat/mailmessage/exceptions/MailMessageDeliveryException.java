/*
 * Business exception for a mail that could not be delivered. It carries the mail, sender and
 * receiver ids, which fill the three placeholders in that order. The other constructor also keeps
 * the underlying cause, for use when the failure comes from another exception.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class MailMessageDeliveryException extends BusinessException {

    private static final long serialVersionUID = -5404819466021715072L;
    private static final String MESSAGE = "MailMessage (with id {}) couldn't be sent from user: {} to user {}!";
    private String            mailMessageId;
    private String            senderId;
    private String            receiverId;

    public MailMessageDeliveryException() {
        super();
    }

    /**
     * The cause goes first so that the remaining arguments line up with MESSAGE's placeholders.
     */
    public MailMessageDeliveryException(Throwable e, String mailMessageId, String senderId, String receiverId) {
        super(e, MESSAGE, mailMessageId, senderId, receiverId);
        this.mailMessageId = mailMessageId;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }

    public MailMessageDeliveryException(String mailId, String senderId, String receiverId) {
        super(MESSAGE, mailId, senderId, receiverId);
        this.mailMessageId = mailId;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }

    public String getMailMessageId() {
        return mailMessageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }
}

/*
 * Business exception for a user refused access to a mail message. Its text names the user first
 * and the mail second.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class MailMessageAccessException extends BusinessException {

    private static final long serialVersionUID = -5404819466021715072L;
    private String            userId;
    private String            mailMessageId;

    public static final String MESSAGE = "User (with id {}) has no access to mail message (with id {})!";

    public MailMessageAccessException() {
        super();
    }

    /**
     * Takes the mail id first but passes the user id first to super, so the values fall into the
     * placeholders in the text's order.
     */
    public MailMessageAccessException(String mailId, String userId) {
        super(MESSAGE, userId, mailId);
        this.userId = userId;
        this.mailMessageId = mailId;
    }

    /**
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    public String getMailMessageId() {
        return mailMessageId;
    }
}

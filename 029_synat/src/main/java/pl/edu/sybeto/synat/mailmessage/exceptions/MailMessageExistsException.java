/*
 * Business exception for a mail message id that already exists. The constructor's argument fills
 * the id placeholder, is kept in mailMessageId and is returned by getUserId.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class MailMessageExistsException extends BusinessException {

    private static final long serialVersionUID = 7385978964077470123L;
    private String            mailMessageId;

    public static final String MESSAGE = "MailMessage message with id {} already exists!";

    public MailMessageExistsException() {
        super();
    }

    public MailMessageExistsException(String userId) {
        super(MESSAGE, userId);
        this.mailMessageId = userId;
    }

    public String getUserId() {
        return mailMessageId;
    }
}

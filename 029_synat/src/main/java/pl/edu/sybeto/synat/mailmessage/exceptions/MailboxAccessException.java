/*
 * Business exception for a user refused access to a mailbox. The user and mailbox ids fill
 * MESSAGE's placeholders in constructor order and stay readable through the getters.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

public class MailboxAccessException extends BusinessException {
    private static final long serialVersionUID = 7385978964077470123L;
    private String            userId;
    private String            mboxId;

    public static final String MESSAGE = "User (with id {}) has no access to mailbox (with id {})!";

    public MailboxAccessException() {
        super();
    }

    public MailboxAccessException(String userId, String mboxId) {
        super(MESSAGE, userId, mboxId);
        this.userId = userId;
        this.mboxId = mboxId;
    }

    /**
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    public String getMboxId() {
        return mboxId;
    }
}

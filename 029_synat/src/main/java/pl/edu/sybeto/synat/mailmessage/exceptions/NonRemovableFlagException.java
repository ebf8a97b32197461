/*
 * Business exception for an attempt to remove a flag that may not be removed. The offending flag
 * fills MESSAGE's placeholder and is kept for getFlag.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

public class NonRemovableFlagException extends BusinessException {

    public static final String MESSAGE = "MailMessage flag {} is unremovable!";

    private static final long serialVersionUID = -5809223651531217260L;
    private MailMessageFlag flag;

    public NonRemovableFlagException() {
        super();
    }

    public NonRemovableFlagException(MailMessageFlag mailFlag) {
        super(MESSAGE, mailFlag);
        this.flag = mailFlag;
    }

    public MailMessageFlag getFlag() {
        return flag;
    }
}

package pl.edu.sybeto.synat.logic.services.messaging.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;

/**
 * A flag that a mail message keeps once set (e.g. replied, forwarded) was to be removed.
 */
public class NonRemovableFlagException extends BusinessException {

    private static final long serialVersionUID = 2358920144960613741L;

    /**
     * Null when built with the no-argument constructor.
     */
    private MailMessageFlag flag;

    public NonRemovableFlagException() {
        super();
    }

    /**
     * The flag is kept so callers can tell which flag was refused.
     */
    public NonRemovableFlagException(MailMessageFlag flag) {
        super("MailMessage flag {} is unremovable!", flag);
        this.flag = flag;
    }

    public MailMessageFlag getFlag() {
        return flag;
    }
}

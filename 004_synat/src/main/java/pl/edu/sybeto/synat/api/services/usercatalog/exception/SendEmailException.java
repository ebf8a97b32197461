/*
 * Service exception raised when an email cannot be sent, carrying the recipient address along with
 * the underlying cause.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * Thrown when sending email fails.
 */
public class SendEmailException extends ServiceException {
    private static final long serialVersionUID = -5384408314938497041L;
    /**
     * Address whose sending failed, as given to the constructor and returned by getEmail.
     */
    private String email;

    public SendEmailException(String email, Throwable cause) {
        super(cause, "Could not send email {}", email);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

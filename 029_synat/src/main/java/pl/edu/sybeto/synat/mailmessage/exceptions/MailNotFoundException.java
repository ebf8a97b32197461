/*
 * Deprecated service-layer exception for an unknown mail id. PortalMailMessageService logs it and
 * rethrows it, except in removeMailMessage, which only logs a warning.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

@Deprecated
public class MailNotFoundException extends ServiceException{
	private static final long serialVersionUID = -3552412340672736747L;
	
	public static final String MESSAGE = "MailMessage with id {} doesn't exists!";
	
    private String mailId;
    
	public MailNotFoundException() {
        super();
    }

	public MailNotFoundException(String mailId) {
        super(MESSAGE, mailId);
        this.mailId = mailId;
    }
	
	public String getMailId() {
        return mailId;
    }
}

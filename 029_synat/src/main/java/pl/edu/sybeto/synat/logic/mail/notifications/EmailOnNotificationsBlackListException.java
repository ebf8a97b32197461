package pl.edu.sybeto.synat.logic.mail.notifications;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * A notification is not sent because its address refuses it.
 */
public class EmailOnNotificationsBlackListException extends BusinessException {

	private static final long serialVersionUID = 6105452166470950347L;

	public EmailOnNotificationsBlackListException(String message) {
		// With no arguments the pattern is kept as it stands.
		super(message);
	}
}

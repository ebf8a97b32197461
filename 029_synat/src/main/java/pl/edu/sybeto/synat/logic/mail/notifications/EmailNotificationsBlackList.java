package pl.edu.sybeto.synat.logic.mail.notifications;

/**
 * E-mail addresses that refuse notifications of some kinds.
 */
public interface EmailNotificationsBlackList {

	boolean isNotificationAllowedForEmail(NotificationType type, String email);

	void disallowNotificationForEmail(NotificationType type, String email);

	/**
	 * Lifts every refusal the address has, whatever its type.
	 */
	void allowAllNotificationsTypesForEmail(String email);
}

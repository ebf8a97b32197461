package pl.edu.sybeto.synat.logic.mail.notifications;

/**
 * Kinds of e-mail notifications that an address may refuse.
 */
public enum NotificationType {
	/**
	 * The adapter maps each constant by name to the logic services' type, so a new constant needs
	 * a namesake there.
	 */
	SYSTEM_GLOBAL
}

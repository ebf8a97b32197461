/*
 * Severity a Notification carries; Notification.toString prints it before the message.
 */
package pl.edu.sybeto.synat.common.ui.notification;

public enum NotificationLevel {
	INFO, WARN, ERROR;
}

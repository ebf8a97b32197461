package pl.edu.sybeto.synat.logic.mail.notifications;

public enum NotificationType {
	SYSTEM_GLOBAL
}

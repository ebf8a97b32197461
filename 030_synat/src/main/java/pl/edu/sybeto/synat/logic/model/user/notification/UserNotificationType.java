package pl.edu.sybeto.synat.logic.model.user.notification;

public enum UserNotificationType {
	;
}

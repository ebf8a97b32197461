package pl.edu.sybeto.synat.logic.model.user.notification;

/** Kinds of notices sent to users about changes that concern them. */
public enum UserNotificationType {
	GROUP_JOIN_REQUEST, GROUP_JOIN_REQUEST_ACCEPT, GROUP_JOIN_REQUEST_REJECT, COLLECTION_REDACTOR_ADDED, COLLECTION_REDACTOR_REMOVED, RESOURCE_OCR_EDITOR_ADDED, RESOURCE_OCR_EDITOR_REMOVED;
}

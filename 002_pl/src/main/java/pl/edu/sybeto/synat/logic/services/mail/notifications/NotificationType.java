package pl.edu.sybeto.synat.logic.services.mail.notifications;

/**
 * Kinds of notification mail a user can get (and block for an email address).
 */
public enum NotificationType {
    /**
     * Adding a constant adds one more kind of mail a user can block by address.
     */
    SYSTEM_GLOBAL,
    COLLECTION_REDACTOR_ADDED,
    COLLECTION_REDACTOR_REMOVED,
    GROUP_JOIN_REQUEST,
    GROUP_JOIN_REQUEST_ACCEPT,
    GROUP_JOIN_REQUEST_REJECT,
    RESOURCE_OCR_EDITOR_ADDED,
    RESOURCE_OCR_EDITOR_REMOVED
}

/*
 * Kinds of entity a notification link points to, each with a type string; JOURNAL and RESOURCE
 * share one string.
 */
package pl.edu.sybeto.synat.logic.model.notification;

public enum NotificationLinkType {
    RESOURCE("resource"), COLLECTION("collection"), JOURNAL("resource"), USER("userprofile");

    private String type;

    private NotificationLinkType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}

package pl.edu.sybeto.synat.logic.services.messaging.model;

/**
 * Flags of a mail message; a message once replied to or forwarded keeps that flag.
 */
public enum MailMessageFlag {
    /**
     * REPLIED and FORWARDED cannot be removed once set; MailMessage.removeFlag throws for them.
     */
    UNREAD("unread", true), IMPORTANT("important", true), REPLIED("replied", false), FORWARDED("forwarded", false);

    private final String nameUrl;

    private final boolean removable;

    private MailMessageFlag(String nameUrl, boolean removable) {
        this.nameUrl = nameUrl;
        this.removable = removable;
    }

    public String getNameUrl() {
        return nameUrl;
    }

    public boolean isRemovable() {
        return removable;
    }
}

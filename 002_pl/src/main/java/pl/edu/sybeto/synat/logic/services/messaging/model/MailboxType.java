package pl.edu.sybeto.synat.logic.services.messaging.model;

/**
 * Kinds of mailboxes; every user gets an inbox, an outbox and a trash.
 */
public enum MailboxType {
    /**
     * OTHER is not one of the three every user gets.
     */
    INBOX("inbox"), OUTBOX("outbox"), TRASH("trash"), OTHER("other");

    private final String nameUrl;

    private MailboxType(String nameUrl) {
        this.nameUrl = nameUrl;
    }

    public String getNameUrl() {
        return nameUrl;
    }
}

/*
 * Describes one mailbox for the view: its type, whether it is active, its unread count and a
 * removesMsgFromStore flag.
 */
package pl.edu.sybeto.synat.portal.model.messaging;

import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;

/**
 * Mailbox model wrapper
 */
public class MailboxData {

    private MailboxType mailboxType;

    /**
     * The constructor sets three of the four fields; removesMsgFromStore keeps its false default
     * until its setter is called.
     */
    public MailboxData(MailboxType mboxType, boolean isActive, Integer unreadAmount) {
        this.mailboxType = mboxType;
        this.active = isActive;
        this.unreadAmount = unreadAmount;
    }

    /**
     * These initializers run before the constructor body even though they appear after it, so the
     * constructor's arguments replace the defaults.
     */
    private boolean active = false;
    private Integer unreadAmount = 0;
    private boolean removesMsgFromStore = false;

    public MailboxType getMailboxType() {
        return mailboxType;
    }

    public void setMailboxType(MailboxType mailboxType) {
        this.mailboxType = mailboxType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Integer getUnreadAmount() {
        return unreadAmount;
    }

    public void setUnreadAmount(Integer unreadMessageAmount) {
        this.unreadAmount = unreadMessageAmount;
    }

    public boolean isRemovesMsgFromStore() {
        return removesMsgFromStore;
    }

    public void setRemovesMsgFromStore(boolean removesMsgFromStore) {
        this.removesMsgFromStore = removesMsgFromStore;
    }
}

/*
 * Holds view state for one mailbox: its type, whether the user marked it active, its unread count,
 * and whether deleting from it also removes messages from the store.
 */
package pl.edu.sybeto.synat.messaging.model.data;

import pl.edu.sybeto.synat.messaging.model.MailboxType;

public class MailboxData {

	/**
	 * Field initializers run before this body, so the arguments replace their defaults;
	 * removesMsgFromStore is not set here and stays false until its setter runs.
	 */
	public MailboxData(MailboxType mboxType,
			boolean isActive,
			Integer unreadAmount) {
		this.mailboxType = mboxType;
		this.active = isActive;
		this.unreadAmount = unreadAmount;
	}


	private MailboxType mailboxType;

    /** Is it active (marked by user?) */
    private boolean active = false;

    /** amount of unread messages in mailbox */
    private Integer unreadAmount = 0;

    /** flag indicates that this mailbox removes all messages deleted from it */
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

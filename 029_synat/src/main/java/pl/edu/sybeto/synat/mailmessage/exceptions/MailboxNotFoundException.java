/*
 * Deprecated business exception for a missing mailbox. Lookup by id fills only mailboxId, and
 * lookup by owner and type fills only ownerId and mboxType. The fields a constructor does not set
 * stay null, so callers can tell the two cases apart.
 */
package pl.edu.sybeto.synat.mailmessage.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;
import pl.edu.sybeto.synat.messaging.model.MailboxType;

@Deprecated
public class MailboxNotFoundException extends BusinessException{
	private static final long serialVersionUID = -4281871792787801587L;
	
	private MailboxType mboxType = null;
    private String ownerId = null;
    private String mailboxId = null;
    
    public static final String MESSAGE_INTERLOC = "Mailbox of type {} looked for interlocutor with id {} doesn't exists!";
    public static final String MESSAGE_NO_INTERL = "Mailbox with id {} doesn't exists!";
    
    public MailboxNotFoundException() {
        super();
    }
    
    public MailboxNotFoundException(String mailboxId) {
        super(MESSAGE_NO_INTERL, mailboxId);
        this.mailboxId = mailboxId;
    }

	/**
	 * The owner id comes first here, but the type goes first to super to match MESSAGE_INTERLOC's
	 * placeholder order.
	 */
	public MailboxNotFoundException(String ownerId, MailboxType mboxType) {
        super(MESSAGE_INTERLOC, mboxType, ownerId);
        this.ownerId = ownerId;
        this.mboxType = mboxType;
    }

    public MailboxType getMboxType() {
        return mboxType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getMailboxId() {
        return mailboxId;
    }
}

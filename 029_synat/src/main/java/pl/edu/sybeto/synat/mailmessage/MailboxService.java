/*
 * Declares mailbox operations: moving a message between mailboxes, paging through a mailbox's
 * messages, creating a user's initial mailboxes, and finding a mailbox by id or by type and owner.
 * PortalMailMessageService uses only the type lookup and getMailboxDetails.
 */
package pl.edu.sybeto.synat.mailmessage;

import java.util.List;

import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxNotFoundException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;

/**
 * Allows management of mailboxes for interlocutors.
 * 
 */
public interface MailboxService {

    void moveMailMessage(String mailId, String mailboxId) throws MailboxAccessException;

    /**
     * start and count choose a window of the mailbox's messages in the given order.
     */
    List<MailMessage> getMailboxMailMessages(String mboxId, int start, int count, MailMessageOrder order)
            throws MailboxNotFoundException;

    void initializeUsersMailboxes(InternalUserInterlocutor interlocutor);

    Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor userId) throws MailboxNotFoundException;

    /**
     * Unlike MailMessageService sending, the caller supplies the globalMailId and no delivery
     * failure is declared.
     */
    String saveMailMessage(String subject, String body, String globalMailId, Interlocutor sender, List<Interlocutor> receivers,
            MailMessageFlag... flags) throws MailboxNotFoundException;

    Mailbox getMailboxDetails(String mboxId) throws MailboxNotFoundException;

}

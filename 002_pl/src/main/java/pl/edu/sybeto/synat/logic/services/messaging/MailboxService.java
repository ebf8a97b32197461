package pl.edu.sybeto.synat.logic.services.messaging;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;

/**
 * The mailboxes of the interlocutors and the messages kept in them.
 */
public interface MailboxService {

    /** Moves a message to another mailbox of the same owner. */
    void moveMailMessage(String mailId, String targetMboxId) throws MailboxAccessException;

    /**
     * first is the index of the first message returned and count how many, in mailOrder.
     */
    List<MailMessage> getMailboxMailMessages(String sourceMailboxId, int first, int count, MailMessageOrder mailOrder)
            throws NotFoundException;

    /** Creates the missing inbox, outbox and trash of the user. */
    void initializeUsersMailboxes(InternalUserInterlocutor userInterlocutor);

    /** Removes the messages of the user's inbox, outbox and trash. */
    void deleteUserMailMessages(InternalUserInterlocutor userInterlocutor);

    /**
     * The mailbox of that type owned by the interlocutor; NotFoundException when it has none.
     */
    Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) throws NotFoundException;

    Mailbox getMailboxDetails(String mboxId) throws NotFoundException;

    /** Stores a message in a mailbox as it is, without delivering it; returns its id. */
    String saveMailMessage(String mailboxId, String subject, String body, Interlocutor sender, List<Interlocutor> receivers,
            MailMessageFlag... flags) throws NotFoundException;

    /**
     * Only messages carrying the flag are counted.
     */
    Integer countMboxMessages(String mboxId, MailMessageFlag flag);

    /**
     * Same count, found by owner and mailbox type instead of mailbox id.
     */
    Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag);

    /**
     * Counts every message in the mailbox, whatever its flags.
     */
    Integer countMboxMessages(String sourceMailboxId);
}

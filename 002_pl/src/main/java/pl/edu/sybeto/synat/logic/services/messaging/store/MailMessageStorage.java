package pl.edu.sybeto.synat.logic.services.messaging.store;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Store of mailboxes and mail messages. A removed message stays in the history; the methods
 * without a {@link HistoryMode} see only the current messages.
 */
public interface MailMessageStorage {

    /** Stores the message as a new one and gives it its id (and its global id when it has none). */
    void saveMailMessage(MailMessage mailMessage);

    /**
     * Without a mode only current messages are seen, so updating a removed message throws
     * NotFoundException.
     */
    void updateMailMessage(MailMessage mailMessage) throws NotFoundException;

    void updateMailMessage(MailMessage mailMessage, HistoryMode mode) throws NotFoundException;

    void deleteMailMessage(String mailMessageId);

    MailMessage loadMailMessage(String mailMessageId) throws NotFoundException;

    MailMessage loadMailMessage(String mailMessageId, HistoryMode mode) throws NotFoundException;

    /**
     * Only the children kept in that one mailbox, not every copy of them.
     */
    List<MailMessage> loadMailMessageChildrenFromMbox(String parentId, String mboxId);

    String getMailMessageThreadRootId(String mailMessageId, HistoryMode mode) throws NotFoundException;

    /**
     * Gives one message; the list form below is for external ids shared by several copies.
     */
    MailMessage loadMailMessageWithExternalIdInDomain(String externalId, String domainName) throws NotFoundException;

    List<MailMessage> loadMailMessagesWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException;

    boolean mailMessageWithExtIdInDomainExists(String externalId, String domainName, HistoryMode mode);

    boolean mailMessageWithIdExists(String id, HistoryMode mode);

    /**
     * first is the offset of the first message and count the largest number returned.
     */
    List<MailMessage> loadMailMessagesSortPaginate(String mboxId, int first, int count, MailMessageOrder mailMessageOrder);

    /** Id of the copy, kept in the mailbox, of the message of that global id. */
    String getMailMessageFromMboxWithGlobalId(String globalId, String mailboxId) throws NotFoundException;

    /**
     * Returns the id given to the new mailbox.
     */
    String saveMailbox(Mailbox mailbox);

    Mailbox loadMailbox(String mailboxId) throws NotFoundException;

    boolean mailboxExists(String mailboxId);

    boolean mailboxExists(String interlocutorId, MailboxType mboxType);

    Mailbox loadMailbox(String interlocutorId, MailboxType mboxType) throws NotFoundException;

    /**
     * Counts only messages with the flag, e.g. UNREAD for the unread count.
     */
    Integer countMboxMessages(String mailboxId, MailMessageFlag flag);

    Integer countMboxMessages(String mailboxId);
}

package pl.edu.sybeto.synat.messaging.store;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;

/**
 * Messages and mailboxes are addressed by the store identifier assigned on save. In the annotation
 * implementation, lookups that find no live record throw NotFoundException, while the exists and
 * count methods report absence as false or zero. Deleted records stay stored but are treated as
 * absent everywhere, except by the lookups given HistoryMode.ALL.
 */
public interface MailMessageStorage {
    /**
     * Method stores complex mail message structure
     *
     * @param mailMessage
     */
    public void saveMailMessage(MailMessage mailMessage);

    /**
     * Method updates mail message
     * 
     * @param mailMessage
     * @throws NotFoundException 
     */
    public void updateMailMessage(MailMessage mailMessage) throws NotFoundException;
    
    /**
     * Method delete mail message with given identifier. It means that message body is not available elsewhere 
     * from mailbox
     * @param mailMessageId
     */
    public void deleteMailMessage(String mailMessageId);
    
    /**
     * Method loads full mail message from storage
     *
     * @param mailMessageId
     * @return returns not null complex mail message object
     */
    public MailMessage loadMailMessage(String mailMessageId) throws NotFoundException;
    
    /**
     * Method loads messages with given parent from given mailbox
     * @param parentId
     * @param mboxId
     * @return
     */
    public List<MailMessage> loadMailMessageChildrenFromMbox(String parentId, String mboxId);

    /**
     * Method reads mail messages from given mailbox. Not null sorting order object is required.
     * @param mboxId
     * @param offset
     * @param limit
     * @param mailMessageOrder
     * @return
     */
    public List<MailMessage> loadMailMessagesSortPaginate(String mboxId,  int offset, int limit, MailMessageOrder mailMessageOrder);

    /**
     * Method searches for given global mail message identifier.
     * @param globalId
     * @param mailboxId
     * @return local storage identifier of found mail message
     * @throws NotFoundException
     */
    public String getMailMessageFromMboxWithGlobalId(String globalId, String mailboxId) throws NotFoundException;

    /**
     * Method stores mailbox in system
     * @param mailbox
     */
    public String saveMailbox(Mailbox mailbox);


    /**
     * Rewrites the stored mailbox identified by mailbox.getId(), throwing NotFoundException when
     * no live mailbox has that id. In the annotation implementation only the type tag is replaced;
     * the serialized mailbox body keeps the content written by saveMailbox.
     */
    public void updateMailbox(Mailbox mailbox) throws NotFoundException;

    /**
     * Method load mailbox object from system 
     * 
     * @param mailboxId
     * @return mailbox read from storage
     * @throws NotFoundException
     */
    public Mailbox loadMailbox(String mailboxId) throws NotFoundException;   
    
    /**
     * Method test if mailbox with given mailboxId exists in system store 
     * 
     * @param mailboxId
     * @return
     */
    public boolean mailboxExists(String mailboxId);
    
    /**
     * Method test if mailbox with given mailbox owner interlocutor ID and mailbox type exists in system
     * 
     * @param interlocutorId
     * @param mboxType
     * @return
     */
    public boolean mailboxExists(String interlocutorId, MailboxType mboxType);
        
    /**
     * Method returns not null mailbox object with given ownerId and mailboxType
     * 
     * @param interlocutorId
     * @param mboxType
     * @return
     * @throws NotFoundException
     */
    public Mailbox loadMailbox(String interlocutorId, MailboxType mboxType) throws NotFoundException;
    
    /**
     * Method returns number of mail messages in mbox with given flag
     *
     * @param mailboxId
     * @param mailMessageFlag
     * @return
     */
    public Integer countMboxMessages(String mailboxId, MailMessageFlag mailMessageFlag);

    /**
     * Method returns number of all mail messages in mbox
     *
     * @param mailboxId
     * @return
     */
    public Integer countMboxMessages(String mailboxId);

    /**
     * Count messages that user has in some mailbox
     *
     * @param owner
     * @param type
     * @param flag
     * @return
     */
    public Integer countMboxMessages(Interlocutor owner,  MailboxType type, MailMessageFlag flag);

    /**
     * Updates the message seen in the given mode (ALL also reaches removed messages, which stay removed).
     */
    public void updateMailMessage(MailMessage mailMessage, HistoryMode mode) throws NotFoundException;

    public MailMessage loadMailMessage(String mailMessageId, HistoryMode mode) throws NotFoundException;

    public boolean mailMessageWithIdExists(String mailMessageId, HistoryMode mode);

    /**
     * Id of the first message of the thread (followed by parent ids); the root must be seen in the mode.
     */
    public String getMailMessageThreadRootId(String mailMessageId, HistoryMode mode) throws NotFoundException;

    /**
     * The current message holding the external id in the domain.
     */
    public MailMessage loadMailMessageWithExternalIdInDomain(String externalId, String domainName) throws NotFoundException;

    /**
     * All messages seen in the mode that hold the external id in the domain (an empty list when none).
     */
    public List<MailMessage> loadMailMessagesWithExtIdInDomain(String externalId, String domainName, HistoryMode mode);

    public boolean mailMessageWithExtIdInDomainExists(String externalId, String domainName, HistoryMode mode);
}

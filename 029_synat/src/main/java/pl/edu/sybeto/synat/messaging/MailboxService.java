package pl.edu.sybeto.synat.messaging;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailboxAccessException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;

/**
 * Service returning different mailbox views for mailbox owners. 
 */
public interface MailboxService {
    /**
     * An endpoint to move (set source mailbox id) an existing mail with an id into a destination mailbox.
     * @param mailId id of moved mail
     * @param targetMboxId id of destination mailbox
     */
    void moveMailMessage(String mailId, String targetMboxId) throws MailboxAccessException;
    /**
     * Getting mails in the source mailbox - paginated subset. 
     * @param sourceMailboxId source mailbox name or id
     * @param first 0 based start index of the subset of mails
     * @param count number of mails in the subset
     * @param mailOrder defined order of mails in the result-set for the search
     * @return list of mails from the source mailbox
     */
    List<MailMessage> getMailboxMailMessages(String sourceMailboxId,
                                             int first,
                                             int count,
                                             MailMessageOrder mailOrder) throws NotFoundException;

    
    /**
     * Initialize default mail boxes for user provided as parameter.
     * @param userInterlocutor user with default mailboxes.
     */
    void initializeUsersMailboxes(Interlocutor userInterlocutor);

    /**
     * Resolve appropriate mailbox of interlocutor.
     * @param mboxType mailbox type.
     * @param interlocutor interlocutor
     * @return particular mailbox.
     */
    Mailbox getMailboxOfType(MailboxType mboxType, Interlocutor interlocutor) throws NotFoundException;

    /**
     * Save a mail. 
     * @param mailboxId     - mailbox for the newly saved mail
     * @param subject       - subject of the mail
     * @param body          - body of the mail
     * @param sender        - interlocutor sending the mail
     * @param receivers     - interlocutors that the mail is for
     * @param flags         - flags
     * @return              - id of the saved mail
     */
    String saveMailMessage(String mailboxId,
            String subject,
            String body,
            Interlocutor sender,
            List<Interlocutor> receivers,
            MailMessageFlag... flags) throws NotFoundException;

    /**
     * Get details for a mailbox.
     * @param mailboxId id of a mailbox.
     * @return mailbox with full details.
     */
    Mailbox getMailboxDetails(String mailboxId) throws NotFoundException;
    
    /**
     * Get total number of emails in a specified mailbox that have the specified flag 
     * @param mboxId ID of the mailbox
     * @param messageFlag Flag that should be set in the counted mails
     * @return Number of emails in the mailbox that have the flag set
     */
    Integer countMboxMessages(String mboxId, MailMessageFlag messageFlag);
    
    /**
     * Get total number of emails in the mailbox of given owner and type that have the specified flag 
     * @param owner owner of the mailbox
     * @param type type of the mailbox
     * @param flag Flag that should be set in the counted mails
     * @return Number of emails in the mailbox that have the flag set
     */
    Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag);

    /**
     * An endpoint to count mails in the source mailbox.
     * @param sourceMailboxId source mailbox name or id
     * @return integer value containing a number of mails in the source mailbox
     */
    Integer countMboxMessages(String sourceMailboxId);

}

package pl.edu.sybeto.synat.messaging;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

/**
 * Generic messaging service available for all actors in the system.
 */
public interface MailMessagingService {
    /**
     * Send mail to one (must be specified in receivers list) or more receivers in portal or another system.
     * @param subject mail subject.
     * @param body mail body.
     * @param sender sender of the mail.
     * @param receivers receivers (one or more).
     * @param flags message flags.
     * @return mail id.
     */
    String sendMailMessage(String subject,
                           String body,
                           Interlocutor sender,
                           List<Interlocutor> receivers,
                           MailMessageFlag... flags) throws MailMessageDeliveryException;
    
    /**
     * Reply on a single mail message to a sender and/or more receivers in portal or another system.
     * 
     * @param primaryMailId     - Mail id of the replied mail
     * @param subject           - subject of reply mail.
     * @param body              - body of reply mail.
     * @param replier           - user sending the reply.
     * @param replyReceivers    - receivers of the reply (one or more).
     * @param flags             - flags
     * @return mail id of reply mail.
     */
    String replyOnMailMessage(String primaryMailId,
                              String subject,
                              String body,
                              Interlocutor replier,
                              List<Interlocutor> replyReceivers,
                              MailMessageFlag... flags) throws MailMessageDeliveryException;
    
    /**
     * Forward a single mail message to one or more receivers in portal or another system.
     * 
     * @param primaryMailId         - Mail id of the forwarded mail
     * @param subject               - subject of forwared mail.
     * @param body                  - body of forwared mail.
     * @param replier               - user sending the reply.
     * @param forwardReceivers      - receivers of the forwared mail (one or more).
     * @param flags                 - flags
     * @return mail id of forwared mail.
     */
    String forwardMailMessage(String primaryMailId,
                              String subject,
                              String body,
                              Interlocutor replier,
                              List<Interlocutor> forwardReceivers,
                              MailMessageFlag... flags)
                      throws MailMessageDeliveryException;
    
    /**
     * Remove mail message.
     * @param mailId remove mail from mailbox.
     */
    void removeMailMessage(String mailId);

    /**
     * Remove mail flag.
     * @param mailId mail id.
     * @param flag flag.
     */
    void removeMailMessageFlag(String mailId, MailMessageFlag flag) throws NotFoundException, NonRemovableFlagException;


    /**
     * Set mail flag.
     * @param mailId mail id.
     * @param flag flag.
     */
    void setMailMessageFlag(String mailId, MailMessageFlag flag) throws NotFoundException;


    /**
     * Get detailed information for a mail.
     * @param mailId  mail id.
     * @return mail details.
     */
    MailMessage getMailMessageDetails(String mailId) throws NotFoundException;

    /**
     * Get information on all mails who were sent in an answer to a particular mail.
     * @param mailId  mail id
     * @return a list of mails who were sent in an answer to a particular mail.
     */
    List<MailMessage> getAnswersOnMailMessage(String mailId) throws MailMessageAccessException;
    
    /**
     * Get all mail information along with its content.
     * @param mailId
     *            mail id.
     * @return detailed mail info.
     */
    MailMessage readMailMessage(String mailId) throws NotFoundException;

    /**
     * Ties the message to an external id (e.g. an issue tracker id) in the domain.
     * @throws ExtIdInDomainAlreadyAssignedException when a current message already holds the id in the domain
     * @throws MessageHasDomainIdAssignedException when the message already has an id in the domain
     */
    void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName)
            throws NotFoundException, MessageHasDomainIdAssignedException, ExtIdInDomainAlreadyAssignedException;

    boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode);

    String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode)
            throws NotFoundException, MailMessageHasNoDomainIdException;

    boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException;

    List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode);

    /** Id of the first message of the thread the message belongs to. */
    String getThreadRootId(String messageId, HistoryMode mode) throws NotFoundException;

    /**
     * Delivers an issue tracker's reply to the receiver of the report message, as an answer to it
     * from the report's sender (the issue handler), tied to the reply id in the "issue_reply_id" domain.
     * @return id of the delivered message
     */
    String receiveReportReply(String primaryReportMailId, String issueReplyId, String subject, String body,
            InternalUserInterlocutor receiver) throws MailMessageDeliveryException;
}

/*
 * Contract for mail messages addressed by string ids. Messages are created by sending, replying to
 * or forwarding a primary message, each taking optional flags as varargs; later they are read,
 * flagged, unflagged or removed by id. External ids are tied to messages per domain name, and most
 * lookups by domain take a HistoryMode that decides whether removed messages still count.
 */
package pl.edu.sybeto.synat.messaging;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

/**
 * Sending, replying to, forwarding, reading and flagging mail messages, and tying them to external
 * ids (e.g. issue tracker ids) by domain.
 */
public interface MailMessageService {

    String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags);

    String replyOnMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> replyReceivers,
            MailMessageFlag... flags);

    String forwardMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> forwardReceivers,
            MailMessageFlag... flags);

    void removeMailMessage(String mailId);

    void removeMailMessageFlag(String mailId, MailMessageFlag flag);

    void setMailMessageFlag(String mailId, MailMessageFlag flag);

    MailMessage getMailMessageDetails(String mailId);

    List<MailMessage> getAnswersOnMailMessage(String mailId);

    MailMessage readMailMessage(String mailId) throws NotFoundException;

    /**
     * Two conflicts are declared: MessageHasDomainIdAssignedException when the message already has
     * an id in this domain, and ExtIdInDomainAlreadyAssignedException when the external id already
     * belongs to another message there. So a message holds at most one id per domain, and an id
     * names at most one message per domain.
     */
    void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName)
            throws NotFoundException, MessageHasDomainIdAssignedException, ExtIdInDomainAlreadyAssignedException;

    boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode);

    /**
     * Unlike hasMailMessageAssignedExtIdInDomain, a message without an id in the domain is an
     * error here (MailMessageHasNoDomainIdException), so callers that are unsure should ask that
     * method first.
     */
    String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode)
            throws NotFoundException, MailMessageHasNoDomainIdException;

    boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException;

    MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) throws NotFoundException;

    List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException;

    /** Id of the first message of the thread the message belongs to. */
    String getThreadRootId(String messageId, HistoryMode mode) throws NotFoundException;
}

/*
 * Declares the mail message operations in three groups: sending, replying and forwarding;
 * removing, flagging and reading single messages; and binding messages to external ids per domain.
 * Most send-style operations come in pairs with and without a header map, and every one of them
 * takes optional trailing flags. Only the forward pair is joined in the interface itself, through
 * a default method, so implementers write just the header-taking forward. Lookups that take a
 * HistoryMode let the caller choose whether removed messages count.
 */
package pl.edu.sybeto.synat.logic.services.messaging;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.services.messaging.exceptions.ExtIdInDomainAlreadyAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageHasNoDomainIdException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MessageHasDomainIdAssignedException;
import pl.edu.sybeto.synat.logic.services.messaging.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;

/**
 * Sending, replying to, forwarding, reading and flagging mail messages, and tying them to external
 * ids (e.g. issue tracker ids) by domain. Each send gives one copy to the sender and one to each
 * receiver; the sending policy of each interlocutor's type delivers them. The methods return the
 * id of the sender's copy.
 */
public interface MailMessageService {

    /**
     * Flags are varargs, so callers may pass none; delivery failure is declared as the checked
     * MailMessageDeliveryException.
     */
    String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags)
            throws MailMessageDeliveryException;

    /**
     * Same as the overload above plus a map of header names to values sent with the message.
     */
    String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, Map<String, String> headers,
            MailMessageFlag... flags) throws MailMessageDeliveryException;

    /**
     * The replier must be an internal user, while reply receivers may be any kind of interlocutor;
     * primaryMailId names the message being answered.
     */
    String replyOnMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor replier,
            List<Interlocutor> replyReceivers, MailMessageFlag... flags) throws MailMessageDeliveryException;

    String replyOnMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor replier,
            List<Interlocutor> replyReceivers, Map<String, String> headers, MailMessageFlag... flags) throws MailMessageDeliveryException;

    /**
     * The only forward variant an implementation has to supply; the overload below delegates to
     * it.
     */
    String forwardMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor sender,
            List<Interlocutor> forwardReceivers, Map<String, String> headers, MailMessageFlag... flags) throws MailMessageDeliveryException;

    default String forwardMailMessage(String primaryMailId, String subject, String body, InternalUserInterlocutor sender,
            List<Interlocutor> forwardReceivers, MailMessageFlag... flags) throws MailMessageDeliveryException {
        // Passes an immutable empty header map, so a forward without headers behaves like this
        // call with no headers given.
        return forwardMailMessage(primaryMailId, subject, body, sender, forwardReceivers, Collections.<String, String> emptyMap(), flags);
    }

    /**
     * Unlike the flag methods below, removal declares no checked exception for an unknown id.
     */
    void removeMailMessage(String mailId);

    /**
     * Besides an unknown id, this may refuse a flag through NonRemovableFlagException.
     */
    void removeMailMessageFlag(String mailId, MailMessageFlag flag) throws NotFoundException, NonRemovableFlagException;

    void setMailMessageFlag(String mailId, MailMessageFlag flag) throws NotFoundException;

    MailMessage getMailMessageDetails(String mailId) throws NotFoundException;

    /** The answers to the message kept in the message's own mailbox. */
    List<MailMessage> getAnswersOnMailMessage(String mailId) throws MailMessageAccessException;

    /** The message, which loses its UNREAD flag. */
    MailMessage readMailMessage(String mailId) throws NotFoundException;

    /**
     * Takes the message id first and then the external id and domain, the reverse of the
     * external-id lookups below.
     */
    void addExtIdToMailMessage(String mailMessageId, String externalId, String domainName)
            throws NotFoundException, MessageHasDomainIdAssignedException, ExtIdInDomainAlreadyAssignedException;

    /**
     * Answers with a boolean instead of throwing, so callers can test before calling the throwing
     * lookups.
     */
    boolean existsMailMessageWithExtIdInDomain(String externalId, String domainName, HistoryMode mode);

    /**
     * Calling hasMailMessageAssignedExtIdInDomain first avoids the
     * MailMessageHasNoDomainIdException for messages without an id in the domain.
     */
    String getExtIdInDomainForMailMessage(String messageId, String domainName, HistoryMode mode)
            throws NotFoundException, MailMessageHasNoDomainIdException;

    boolean hasMailMessageAssignedExtIdInDomain(String messageId, String domainName, HistoryMode mode) throws NotFoundException;

    /**
     * Has no HistoryMode parameter and returns a single message, unlike the list-returning lookup
     * below.
     */
    MailMessage getMailMessageByExtIdInDomain(String externalId, String domainName) throws NotFoundException;

    List<MailMessage> getMailMessagesByExtIdInDomain(String externalId, String domainName, HistoryMode mode) throws NotFoundException;

    /** Id of the first message of the thread the message belongs to. */
    String getThreadRootId(String messageId, HistoryMode mode) throws NotFoundException;
}

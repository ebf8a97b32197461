/*
 * Declares the operations on single mail messages, addressed by string id: sending, replying and
 * forwarding with optional flags, each returning the new message's id, plus flag changes, removal,
 * lookup, listing answers and marking as read. PortalMailMessageService implements it with a
 * message storage and a MailboxService.
 */
package pl.edu.sybeto.synat.mailmessage;

import java.util.List;

import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageAccessException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.mailmessage.exceptions.MailNotFoundException;
import pl.edu.sybeto.synat.mailmessage.exceptions.NonRemovableFlagException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;

/**
 * Allows management of general mail functionality
 * 
 */
public interface MailMessageService {

    String sendMailMessage(String subject, String body, Interlocutor sender, List<Interlocutor> receivers, MailMessageFlag... flags)
            throws MailMessageDeliveryException;

    /**
     * primaryMailId names the mail being answered; the replier must own the mailbox holding it.
     */
    String replyOnMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> replyrceivers,
            MailMessageFlag... flags) throws MailMessageDeliveryException;

    String forwardMailMessage(String primaryMailId, String subject, String body, Interlocutor replier, List<Interlocutor> forwardReceivers,
            MailMessageFlag... flags) throws MailMessageDeliveryException;

    void removeMailMessage(String mailId);

    /**
     * Declares two separate failures: the id may be unknown, or the flag may be one that cannot be
     * removed.
     */
    void removeMailMessageFlag(String mailId, MailMessageFlag flag) throws MailNotFoundException, NonRemovableFlagException;

    void setMailMessageFlag(String mailId, MailMessageFlag flag) throws MailNotFoundException;

    MailMessage getMailMessageDetails(String mailId) throws MailNotFoundException;

    List<MailMessage> getAnswersOnMailMessage(String mailId) throws MailMessageAccessException;

    /**
     * Returns the message as well as marking it read, so one call fetches and updates it.
     */
    MailMessage readMailMessage(String mailId) throws MailNotFoundException;
}

package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy;

import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;

/**
 * Delivers the mail of one type of interlocutors: stores it, mails it or passes it on.
 */
public interface InterlocutorSendingPolicy {

    /** Called with the sender's copy, before any receiver copy is made. */
    void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException;

    /** Called once per receiver, with that receiver's own copy. */
    void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException;
}

/*
 * Per-interlocutor delivery hook. PortalMailMessageService calls processOutgoingMail on the
 * sender's policy once the sender copy is stored. It calls processIncomingMail on each receiver's
 * policy after storing that receiver's copy.
 */
package pl.edu.sybeto.synat.mailmessage;

import pl.edu.sybeto.synat.mailmessage.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;

/**
 * Processes incoming and outgoing mail messages
 *
 */
public interface InterlocutorSendingPolicy {

    void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException;

    void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException;
}

/*
 * Treats the system user as a sender only. Any message addressed to it is rejected, while outgoing
 * mail is only checked to come from a system user and is otherwise neither filed nor stored.
 */
package pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl;

import pl.edu.sybeto.synat.logic.services.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;

public class SystemUserSendingPolicy implements InterlocutorSendingPolicy {
    
    @Override
    public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {
        // Rejection is unconditional, whatever the message or receiver.
        throw new MailMessageDeliveryException("Can not send message to system user!");
    }

    @Override
    public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {
        // Only the sender's type is checked; the receivers are not inspected.
        if (mail.getSender().getType() != InterlocutorType.SYSTEM_USER) {
            throw new MailMessageDeliveryException("This policy can process only mail message sent by system user!");
        }
    }
}

/*
 * Accepts mail for external users without doing anything: both policy methods return at once, so
 * no mailbox is assigned and nothing is stored, checked or rejected.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;

public class ExternalUserSendingPolicy implements InterlocutorSendingPolicy {

	@Override
	public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {

		// no-op

	}

	@Override
	public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {

		// no-op
	}

}

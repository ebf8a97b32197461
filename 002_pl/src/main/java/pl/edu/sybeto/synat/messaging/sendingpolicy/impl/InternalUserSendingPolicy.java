/*
 * Delivers mail for internal users by saving it into the right mailbox. Incoming mail is first
 * checked against the receiver. It then picks up optional external-id and parent-id headers, is
 * marked unread and is saved in the receiver's inbox. Outgoing mail is saved in the sender's
 * outbox. When the asIncoming header is set, the sender and the first receiver swap instead, and
 * the message goes back through processIncomingMail. Both paths use mailboxService and
 * mailMessageStorage, and afterPropertiesSet requires both.
 */
package pl.edu.sybeto.synat.messaging.sendingpolicy.impl;

import java.util.Collections;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.messaging.MailboxService;
import pl.edu.sybeto.synat.messaging.exceptions.MailMessageDeliveryException;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.mailmessage.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;

public class InternalUserSendingPolicy implements InterlocutorSendingPolicy, InitializingBean {

	private MailboxService mailboxService;
	private MailMessageStorage mailMessageStorage;

	@Override
	public void processIncomingMail(MailMessage mail, Interlocutor receiver) throws MailMessageDeliveryException {

		// The receiver must be one of the message's own receivers. Otherwise delivery fails with
		// the message id, the sender id ("unknown" when there is no sender) and the receiver id.
		if (!mail.getReceivers().contains(receiver)) {
			throw new MailMessageDeliveryException(mail.getId(), mail.getSender() != null ? mail.getSender()
					.getInterlocutorId() : "unknown", receiver.getInterlocutorId());
		}

		if (receiver.getType() != InterlocutorType.INTERNAL_USER)
			throw new MailMessageDeliveryException(
					"This policy can process only mail message received by internal user!");

		try {

			// An external id is recorded only when both the id header and its domain header are
			// present; a lone header is ignored.
			if (mail.hasHeader("externalId")
					&& mail.hasHeader("externalIdDomain")) {
				mail.addExternalId(mail.getHeaderVal("externalIdDomain"),
						mail.getHeaderVal("externalId"));
			}

			// Throws NotFoundException when the receiver has no inbox, which the catch below turns
			// into a delivery failure.
			Mailbox mbox = mailboxService.getMailboxOfType(MailboxType.INBOX, receiver);
			mail.setMailboxId(mbox.getId());
			mail.setFlag(MailMessageFlag.UNREAD);

            if (mail.hasHeader("parentId")) {
                mail.setParentId(mail.getHeaderVal("parentId"));
            }

			mailMessageStorage.saveMailMessage(mail);

		} catch (NotFoundException mbnfe) {

			throw new MailMessageDeliveryException(mbnfe, mail.getId(), mail.getSender() != null ? mail.getSender()
					.getInterlocutorId() : "unknown", receiver.getInterlocutorId());
		}
	}

	@Override
	public void processOutgoingMail(MailMessage mail) throws MailMessageDeliveryException {

		if (mail.getSender().getType() != InterlocutorType.INTERNAL_USER)
			throw new MailMessageDeliveryException(
					"This policy can process only mail message sent by internal user!");

		// swap sender and first receiver and deliver the message to the sender as an incoming one
		if (mail.hasHeader("asIncoming")) {

			// Example: sender A with receivers [B, C] becomes sender B with receivers [A]. C is
			// dropped, and the message object itself is changed.
			Interlocutor newSender = mail.getReceivers().get(0);
			Interlocutor newReceiver = mail.getSender();

			mail.setReceivers(Collections.singletonList(newReceiver));
			mail.setSender(newSender);

			// Both checks in processIncomingMail pass here: A is now the only receiver and was
			// checked above to be an internal user. The message lands in A's inbox marked unread,
			// and the outbox save below is skipped.
			processIncomingMail(mail, newReceiver);
			return;
		}

		try {
			Mailbox mailbox = mailboxService.getMailboxOfType(MailboxType.OUTBOX, mail.getSender());
			mail.setMailboxId(mailbox.getId());
			mailMessageStorage.saveMailMessage(mail);
		} catch (NotFoundException mnfe) {

			// An outgoing save has no single receiver, so the receiver id is reported as
			// "unknown".
			throw new MailMessageDeliveryException(mnfe, mail.getId(), mail.getSender().getInterlocutorId(), "unknown");
		}

	}

	public MailboxService getMailboxService() {
		return mailboxService;
	}

	public void setMailboxService(MailboxService mailboxService) {
		this.mailboxService = mailboxService;
	}

	public MailMessageStorage getMailMessageStorage() {
		return mailMessageStorage;
	}

	public void setMailMessageStorage(MailMessageStorage mailMessageStorage) {
		this.mailMessageStorage = mailMessageStorage;
	}

	@Override
	public void afterPropertiesSet() {

        // Spring calls this after the setters. A missing collaborator makes Assert.notNull throw
        // IllegalArgumentException, which stops bean creation.
        Assert.notNull(mailMessageStorage, "mailMessageStorage required");
		Assert.notNull(mailboxService, "mailboxServiceMock required");

	}

}

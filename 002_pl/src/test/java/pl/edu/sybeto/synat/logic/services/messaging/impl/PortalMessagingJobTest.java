/*
 * Runs a whole exchange of mail between two portal users against an in-memory annotation store. It
 * wires one storage object into the mailbox service, the internal-user sending policy and the
 * message service, so all three read and write the same mailboxes. The test sends a message and
 * checks that the recipient's unread count is 1 and then 0 after reading. It then replies and
 * checks that the reply points to the sent message and that the sender's outbox holds one message.
 */
package pl.edu.sybeto.synat.logic.services.messaging.impl;

import pl.edu.sybeto.synat.api.services.annotations.MemoryAnnotationService;
import static org.testng.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.commons.SortOrder.Direction;
import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializer;
import pl.edu.sybeto.synat.logic.serializer.impl.BusinessServicesSerializerFactoryImpl;
import pl.edu.sybeto.synat.logic.serializer.impl.XStreamBusinessServicesSerializer;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InterlocutorType;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.InterlocutorSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.InterlocutorSendingPolicyFactoryImpl;
import pl.edu.sybeto.synat.logic.services.messaging.sendingpolicy.impl.InternalUserSendingPolicy;
import pl.edu.sybeto.synat.logic.services.messaging.store.impl.AnnotationMailMessageStorage;

/**
 * Portal users send, read and answer mail messages kept by the annotation storage.
 */
public class PortalMessagingJobTest {

    @Test
    public void usersExchangeMessagesThroughTheirMailboxes() throws Exception {
        // The storage keeps its mailboxes and messages in the annotation service, here an
        // in-memory one, so nothing outlives the test.
        AnnotationMailMessageStorage storage = new AnnotationMailMessageStorage();
        storage.setAnnotationService(new MemoryAnnotationService());
        BusinessServicesSerializerFactoryImpl serializers = new BusinessServicesSerializerFactoryImpl();
        // Serializers are looked up by these names, one for mailboxes and one for mail messages;
        // both use XStream.
        Map<String, BusinessServicesSerializer<?>> byType = new HashMap<String, BusinessServicesSerializer<?>>();
        byType.put("mailboxSerializer", new XStreamBusinessServicesSerializer<Object>());
        byType.put("mailMessageSerializer", new XStreamBusinessServicesSerializer<Object>());
        serializers.setSerializers(byType);
        storage.setSerializerFactory(serializers);
        // Called only after the annotation service and serializer factory are set, as a container
        // would do after injecting properties.
        storage.afterPropertiesSet();
        PortalMailboxService mailboxes = new PortalMailboxService();
        mailboxes.setMailMessageStorage(storage);
        InternalUserSendingPolicy policy = new InternalUserSendingPolicy();
        policy.setMailboxService(mailboxes);
        policy.setMailMessageStorage(storage);
        InterlocutorSendingPolicyFactoryImpl policies = new InterlocutorSendingPolicyFactoryImpl();
        // Only the INTERNAL_USER type has a policy, so sending works only to internal-user
        // interlocutors such as the two below.
        policies.setSendingPolicies(Collections.<InterlocutorType, InterlocutorSendingPolicy> singletonMap(InterlocutorType.INTERNAL_USER, policy));
        PortalMailMessageService messages = new PortalMailMessageService();
        messages.setMailMessageStorage(storage);
        messages.setMailboxService(mailboxes);
        messages.setSendingPolicyFactory(policies);
        InternalUserInterlocutor alice = new InternalUserInterlocutor("1", "Alice");
        InternalUserInterlocutor bob = new InternalUserInterlocutor("2", "Bob");
        // Each user gets a set of mailboxes before anything is sent; the inbox and outbox looked
        // up later come from here.
        mailboxes.initializeUsersMailboxes(alice);
        mailboxes.initializeUsersMailboxes(bob);

        // The returned id is that of the sent message; the reply's parent id is later compared
        // with it.
        String sentId = messages.sendMailMessage("Hello", "Hi Bob", alice, Collections.<Interlocutor> singletonList(bob));

        String bobInbox = mailboxes.getMailboxOfType(MailboxType.INBOX, bob).getId();
        // A freshly delivered message counts as UNREAD: one message, so the count is 1.
        assertEquals(mailboxes.countMboxMessages(bobInbox, MailMessageFlag.UNREAD), Integer.valueOf(1));
        MailMessage received = mailboxes.getMailboxMailMessages(bobInbox, 0, 10,
                new MailMessageOrder(MailMessageOrder.SortBy.SEND_DATE, Direction.DESCENDING)).get(0);
        assertEquals(received.getSender(), alice);
        // Reading through the message service also changes the flag, which the next assertion
        // relies on.
        assertEquals(messages.readMailMessage(received.getId()).getBody(), "Hi Bob");
        assertEquals(mailboxes.countMboxMessages(bobInbox, MailMessageFlag.UNREAD), Integer.valueOf(0));

        messages.replyOnMailMessage(received.getId(), "Re: Hello", "Hi Alice", bob, Collections.<Interlocutor> singletonList(alice));

        String aliceInbox = mailboxes.getMailboxOfType(MailboxType.INBOX, alice).getId();
        // No sort order is needed here: the inbox holds only the reply, so item 0 is it.
        MailMessage answer = mailboxes.getMailboxMailMessages(aliceInbox, 0, 10,
                new MailMessageOrder(MailMessageOrder.SortBy.NONE, Direction.NONE)).get(0);
        assertEquals(answer.getSubject(), "Re: Hello");
        assertEquals(answer.getParentId(), sentId);
        // Counted without a flag, the outbox holds only the first message, so the count is 1.
        assertEquals(mailboxes.countMboxMessages(mailboxes.getMailboxOfType(MailboxType.OUTBOX, alice).getId()), Integer.valueOf(1));
    }
}

package pl.edu.sybeto.synat.logic.services.messaging.impl;

import static org.testng.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.Token;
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
 * Job 31: portal users send, read and answer mail messages kept by the annotation storage.
 */
public class PortalMessagingJobTest {

    /** Annotations in memory: newest versions only, all read as one page. */
    static class MemoryAnnotations implements AnnotationService {
        final Map<String, AnnotationData> newest = new LinkedHashMap<String, AnnotationData>();

        public void addAnnotation(Annotation annotation, String targetId, String userId) {
            AnnotationData parent = newest.get(targetId);
            String top = parent == null ? annotation.getId() : parent.getTopParentId();
            put(annotation, userId, new AnnotationData.RelationsData(targetId, parent == null ? null : targetId, top));
        }

        public void updateAnnotation(Annotation annotation, String userId, String reason) {
            put(annotation, newest.get(annotation.getId()).getCreatorId(), newest.get(annotation.getId()).getRelationsData());
        }

        private void put(Annotation annotation, String creator, AnnotationData.RelationsData relations) {
            newest.put(annotation.getId(), new AnnotationData(new AnnotationData.CreationModificationData(new Date(), creator, new Date(),
                    creator, null), relations, annotation, "1"));
        }

        public AnnotationData getNewestAnnotationVersion(String id) { return newest.get(id); }
        public Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions) { return new Token(null, null, 0, 0); }
        public PagingResponse<AnnotationData> fetchPage(Token token, PageSelector selector) {
            return new PagingResponse<AnnotationData>(new ArrayList<AnnotationData>(newest.values()), token);
        }
        public PagingResponse<AnnotationData> nextPage(Token token) { return null; }
        public List<AnnotationData> getAllAnnotationVersions(String id) { return null; }
        public Token listAnnotations(AnnotationServiceCondition... conditions) { return null; }
        public Token listAnnotations(ON_WHAT f, boolean a, boolean n, AnnotationServiceCondition... c) { return null; }
        public Token listAnnotations(ON_WHAT f, boolean a, AnnotationServiceCondition... c) { return null; }
        public InputStream getAttachment(String id) { return null; }
        public String addAttachment(String annotationId, InputStream dataSource, String userId) { return null; }
        public void deleteAttachment(String annotationId, String attachmentId, String userId) { }
        public PagingResponse<AnnotationData> currentPage(Token token) { return null; }
        public PagingResponse<AnnotationData> previousPage(Token token) { return null; }
        public boolean hasPreviousPage(Token token) { return false; }
        public boolean hasNextPage(Token token) { return false; }
        public int countAllValues(Token token) { return 0; }
        public String getServiceId() { return "annotations"; }
    }

    @Test
    public void usersExchangeMessagesThroughTheirMailboxes() throws Exception {
        AnnotationMailMessageStorage storage = new AnnotationMailMessageStorage();
        storage.setAnnotationService(new MemoryAnnotations());
        BusinessServicesSerializerFactoryImpl serializers = new BusinessServicesSerializerFactoryImpl();
        Map<String, BusinessServicesSerializer<?>> byType = new HashMap<String, BusinessServicesSerializer<?>>();
        byType.put("mailboxSerializer", new XStreamBusinessServicesSerializer<Object>());
        byType.put("mailMessageSerializer", new XStreamBusinessServicesSerializer<Object>());
        serializers.setSerializers(byType);
        storage.setSerializerFactory(serializers);
        storage.afterPropertiesSet();
        PortalMailboxService mailboxes = new PortalMailboxService();
        mailboxes.setMailMessageStorage(storage);
        InternalUserSendingPolicy policy = new InternalUserSendingPolicy();
        policy.setMailboxService(mailboxes);
        policy.setMailMessageStorage(storage);
        InterlocutorSendingPolicyFactoryImpl policies = new InterlocutorSendingPolicyFactoryImpl();
        policies.setSendingPolicies(Collections.<InterlocutorType, InterlocutorSendingPolicy> singletonMap(InterlocutorType.INTERNAL_USER, policy));
        PortalMailMessageService messages = new PortalMailMessageService();
        messages.setMailMessageStorage(storage);
        messages.setMailboxService(mailboxes);
        messages.setSendingPolicyFactory(policies);
        InternalUserInterlocutor alice = new InternalUserInterlocutor("1", "Alice");
        InternalUserInterlocutor bob = new InternalUserInterlocutor("2", "Bob");
        mailboxes.initializeUsersMailboxes(alice);
        mailboxes.initializeUsersMailboxes(bob);

        String sentId = messages.sendMailMessage("Hello", "Hi Bob", alice, Collections.<Interlocutor> singletonList(bob));

        String bobInbox = mailboxes.getMailboxOfType(MailboxType.INBOX, bob).getId();
        assertEquals(mailboxes.countMboxMessages(bobInbox, MailMessageFlag.UNREAD), Integer.valueOf(1));
        MailMessage received = mailboxes.getMailboxMailMessages(bobInbox, 0, 10,
                new MailMessageOrder(MailMessageOrder.SortBy.SEND_DATE, Direction.DESCENDING)).get(0);
        assertEquals(received.getSender(), alice);
        assertEquals(messages.readMailMessage(received.getId()).getBody(), "Hi Bob");
        assertEquals(mailboxes.countMboxMessages(bobInbox, MailMessageFlag.UNREAD), Integer.valueOf(0));

        messages.replyOnMailMessage(received.getId(), "Re: Hello", "Hi Alice", bob, Collections.<Interlocutor> singletonList(alice));

        String aliceInbox = mailboxes.getMailboxOfType(MailboxType.INBOX, alice).getId();
        MailMessage answer = mailboxes.getMailboxMailMessages(aliceInbox, 0, 10,
                new MailMessageOrder(MailMessageOrder.SortBy.NONE, Direction.NONE)).get(0);
        assertEquals(answer.getSubject(), "Re: Hello");
        assertEquals(answer.getParentId(), sentId);
        assertEquals(mailboxes.countMboxMessages(mailboxes.getMailboxOfType(MailboxType.OUTBOX, alice).getId()), Integer.valueOf(1));
    }
}

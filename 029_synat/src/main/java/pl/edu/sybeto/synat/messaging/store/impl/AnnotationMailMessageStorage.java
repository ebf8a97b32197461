/*
 * Stores mail messages and mailboxes as annotations in the annotation service. Each annotation
 * holds the serialized object in its body, plus tags and attributes that queries filter and sort
 * on. Messages are tagged with their mailbox id, global id, flags, receivers and the mailbox's
 * type, and their creator is normally the mailbox owner. Owner-based queries match annotations
 * through that creator. Deleting only writes a new version with state "deleted"; most lookups
 * exclude that state, while the HistoryMode variants let ALL still see it. Spring must inject the
 * annotation service and serializer factory before use, and afterPropertiesSet checks for them.
 */
package pl.edu.sybeto.synat.messaging.store.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationAttributeCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.messaging.HistoryMode;
import pl.edu.sybeto.synat.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.messaging.model.MailMessage;
import pl.edu.sybeto.synat.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.messaging.model.Mailbox;
import pl.edu.sybeto.synat.messaging.model.MailboxType;
import pl.edu.sybeto.synat.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.messaging.store.MailMessageStorage;
import pl.edu.sybeto.synat.messaging.store.constants.MessagingAnnotationAttributeName;
import pl.edu.sybeto.synat.messaging.store.constants.MessagingSerializerTypes;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializerFactory;
import pl.edu.sybeto.synat.tools.id.IdentifierGenerator;
import pl.edu.sybeto.synat.tools.id.UUIDGenerator;

/**
 * Annotation implementation of message store
 * <p/>
 */
public class AnnotationMailMessageStorage implements MailMessageStorage,
        InitializingBean {

    /**
     * Target given to every mailbox annotation and to each message without a parent. Replies
     * instead target their parent's id, which loadMailMessageChildrenFromMbox matches on, so
     * top-level messages carry this constant rather than null.
     */
    private final static String NULL_MESSAGING_ANNOTATION_TARGET = "MESSAGING_NULL_TARGET";

    /**
     * Defaults to UUIDs so the bean works without extra configuration. Each generated value
     * becomes the suffix of a "urn:mailmessage:" or "urn:mailbox:" store id.
     */
    private IdentifierGenerator identifierGenerator = new UUIDGenerator();

    private Logger logger = LoggerFactory
            .getLogger(AnnotationMailMessageStorage.class);

    private AnnotationService annotationService;

    private PortalSerializerFactory serializerFactory;

    /**
     * Maps a sort key to the attribute name that prepareMailMessageAttributes writes on every
     * message, so a sort condition always names an attribute that exists. SortBy.NONE has no
     * entry; loadMailMessagesSortPaginate skips the lookup for it.
     */
    private static final Map<MailMessageOrder.SortBy, String> messageOrderToAnnotationCondition = new HashMap<MailMessageOrder.SortBy, String>();

    static {
        messageOrderToAnnotationCondition
                .put(MailMessageOrder.SortBy.SEND_DATE, MessagingAnnotationAttributeName.SEND_DATE);
        messageOrderToAnnotationCondition
                .put(MailMessageOrder.SortBy.SENDER, MessagingAnnotationAttributeName.SENDER);
        messageOrderToAnnotationCondition
                .put(MailMessageOrder.SortBy.SUBJECT, MessagingAnnotationAttributeName.SUBJECT);
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.IMPORTANT,
                MessagingAnnotationAttributeName.FLAG_IMPORTANT);
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.UNREAD,
                MessagingAnnotationAttributeName.FLAG_UNREAD);
    }

    // ========================================
    // MailMessageStorage
    // ========================================

    @Override
    public void saveMailMessage(MailMessage mailMessage) {
        // The store id doubles as the annotation id, so later lookups by message id are direct
        // newest-version lookups.
        String storeId = "urn:mailmessage:" + identifierGenerator.generate();
        // A message arriving without a global id takes its store id as the global id. This keeps
        // the "globalid:" tag and getMailMessageFromMboxWithGlobalId usable for locally created
        // messages.
        if (StringUtils.isEmpty(mailMessage.getGlobalMailMessageId())) {
            mailMessage.setGlobalMailMessageId(storeId);
        }
        // Set before the body is serialized, so the stored body carries its own store id.
        mailMessage.setId(storeId);

        Annotation ann = new Annotation();
        ann.setId(storeId);
        ann.setState("new");
        ann.setType("mailmessage");
        ann.setVisibility("private");
        ann.setBody(prepareMailMessageAnnotationBody(mailMessage));

        // The mailbox annotation is read once and serves two purposes: its type tag is copied onto
        // the message, and its creator becomes the message's creator. When the mailbox id resolves
        // to nothing the result is null, the type tag is omitted and the sender is used instead.
        AnnotationData mailboxAnnData = annotationService
                .getNewestAnnotationVersion(mailMessage.getMailboxId());
        ann.setTags(prepareMailMessageTags(mailMessage, extractMailMessageMailboxTypeTag(mailboxAnnData)));
        ann.setAttributes(prepareMailMessageAttributes(mailMessage));

        // The creator recorded here is what CREATION_USER conditions later match, so
        // countMboxMessages(owner, ...) finds messages under the mailbox owner.
        String creatorId;
        // mailbox owner becomes the creator; without a mailbox annotation the sender is used
        if (mailboxAnnData != null) {
            creatorId = mailboxAnnData.getCreatorId();
        } else {
            creatorId = mailMessage.getSender().getInterlocutorId();
        }

        // Example: a reply with parent id "urn:mailmessage:x" gets that id as its target, while a
        // new thread gets the constant null target.
        String target = (mailMessage.getParentId() == null) ? NULL_MESSAGING_ANNOTATION_TARGET
                : mailMessage.getParentId();
        annotationService.addAnnotation(ann, target, creatorId);
    }

    @Override
    public void updateMailMessage(MailMessage mailMessage) throws NotFoundException {
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessage.getId());
        // A missing or deleted record throws NotFoundException. Unlike the HistoryMode variant,
        // this check does not look at the annotation type.
        if (msgAnnData != null && !msgAnnData.getAnnotation().getState().equals("deleted")) {

            // Reusing the stored annotation keeps its id, state, type and visibility. Only the
            // tags, attributes and body are replaced, and the tags are rebuilt from a fresh read
            // of the mailbox annotation.
            Annotation ann = msgAnnData.getAnnotation();

            ann.setTags(prepareMailMessageTags(mailMessage));
            ann.setAttributes(prepareMailMessageAttributes(mailMessage));
            ann.setBody(prepareMailMessageAnnotationBody(mailMessage));

            // The update is recorded under the original creator, so owner-based queries keep
            // matching the message afterwards.
            annotationService.updateAnnotation(ann, msgAnnData.getCreatorId(), "Mail message update");
        } else {
            throw new NotFoundException(mailMessage.getId());
        }
    }

    @Override
    public void deleteMailMessage(String mailMessageId) {
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);

        // This is a soft delete: the record stays and a new version with state "deleted" is
        // written. Queries here filtering on state NOT_EQUAL "deleted" then skip it, while
        // HistoryMode.ALL lookups still return it.
        msgAnnData.getAnnotation().setState("deleted");

        annotationService.updateAnnotation(msgAnnData.getAnnotation(), msgAnnData.getCreatorId(), "Mail message delete");
    }

    @Override
    public MailMessage loadMailMessage(String mailMessageId) throws NotFoundException {
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);
        if (msgAnnData != null && !msgAnnData.getAnnotation().getState().equals("deleted")) {
            // The serializer is chosen by the body type that prepareMailMessageAnnotationBody
            // stored. The body is turned back into bytes with the platform default charset,
            // matching the new String call used when it was saved.
            PortalSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(msgAnnData
                    .getAnnotation().getBody().getType());
            return serializer.deserialize(msgAnnData.getAnnotation()
                    .getBody()
                    .getContent()
                    .getBytes());
        }
        throw new NotFoundException(mailMessageId);
    }

    @Override
    public List<MailMessage> loadMailMessageChildrenFromMbox(String parentId, String mboxId) {

        // Excludes soft-deleted versions, as every message query in this class does apart from the
        // HistoryMode ALL paths.
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(
                "mailboxid:" + mboxId);

        // Children are found through the annotation target, which saveMailMessage sets to the
        // parent id.
        AnnotationCondition ascWithParent = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TARGET,
                parentId,
                AnnotationCondition.Type.EQUAL);

        // The type condition keeps mailbox annotations out, since both kinds share the annotation
        // space.
        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailmessage", AnnotationCondition.Type.EQUAL);

        List<MailMessage> result = new ArrayList<MailMessage>();

        List<AnnotationData> cResult = annotationService.listNewestAnnotations(
                ascNotDeleted, ascMailMessageType, ascFromMailbox, ascWithParent);
        for (AnnotationData annData : cResult) {
            PortalSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData
                    .getAnnotation().getBody().getType());
            MailMessage mailMessage = serializer.deserialize(annData.getAnnotation()
                    .getBody().getContent().getBytes());
            result.add(mailMessage);
        }
        return result;
    }

    @Override
    public List<MailMessage> loadMailMessagesSortPaginate(String mboxId, int first, int count,
            MailMessageOrder mailMessageOrder) {

        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();

        // mailbox condition
        conditions.add(new AnnotationTagCondition("mailboxid:" + mboxId));
        // Soft-deleted messages never appear in a page.
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL));

        // MailMessage annotationType
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                "mailmessage",
                AnnotationCondition.Type.EQUAL));

        // sort order
        if (mailMessageOrder.getSortBy() != MailMessageOrder.SortBy.NONE) 
            conditions.add(prepareSortCondition(mailMessageOrder));

        // send date is the secondary ordering unless it is already the primary one
        if (!mailMessageOrder.getSortBy().equals(MailMessageOrder.SortBy.SEND_DATE)) {
            // Example: SUBJECT ascending yields conditions for subject ascending, then senddate
            // descending. NONE yields senddate descending alone. SEND_DATE ascending adds only the
            // primary condition, so no descending send-date condition contradicts it.
            conditions.add(new AnnotationAttributeCondition(
                    MessagingAnnotationAttributeName.SEND_DATE,
                    SortOrder.Direction.DESCENDING));
        }

        // first and count go to the service unchanged as offset and page size; the interface calls
        // them offset and limit.
        CountableResult<AnnotationData> annResult = annotationService.listNewestAnnotations(
                first, count, conditions.toArray(new AnnotationCondition[0]));
        List<MailMessage> result = new ArrayList<MailMessage>();

        // Messages are deserialized and added in the order the service returns them, which keeps
        // the ordering requested above.
        for (AnnotationData annData : annResult.getItems()) {
            PortalSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData
                    .getAnnotation().getBody().getType());
            MailMessage mailMessage = serializer.deserialize(annData
                    .getAnnotation().getBody().getContent().getBytes());
            result.add(mailMessage);
        }

        return result;
    }

    @Override
    public String getMailMessageFromMboxWithGlobalId(
            String globalId, String mailboxId) throws NotFoundException {
        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(
                "mailboxid:" + mailboxId);

        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        // Matches the "globalid:" tag written by prepareMailMessageTags, so only messages saved or
        // updated with this global id are found.
        AnnotationCondition ascTagGlobalId = new AnnotationTagCondition(
                "globalid:" + globalId);

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailmessage", AnnotationCondition.Type.EQUAL);

        List<AnnotationData> annResult = annotationService.listNewestAnnotations(
                ascTagGlobalId, ascNotDeleted, ascFromMailbox, ascMailMessageType);

        // No match throws with the global id as the message. When several live messages in the
        // mailbox share the global id, the first in service order wins.
        if (annResult.size() < 1) {
            throw new NotFoundException(globalId);
        }

        // Returns the annotation id, which is the store id and not the global id.
        return annResult.get(0).getAnnotation().getId();
    }

    @Override
    public MailMessage loadMailMessage(String mailMessageId, HistoryMode mode) throws NotFoundException {
        // Goes through loadMailMessageAnnotation, which, unlike the single-argument load, also
        // requires the annotation type "mailmessage".
        return deserializeMailMessage(loadMailMessageAnnotation(mailMessageId, mode));
    }

    @Override
    public void updateMailMessage(MailMessage mailMessage, HistoryMode mode) throws NotFoundException {
        // In ALL mode a deleted message can be updated. The state is left as stored, so the
        // message stays deleted.
        AnnotationData msgAnnData = loadMailMessageAnnotation(mailMessage.getId(), mode);
        Annotation ann = msgAnnData.getAnnotation();
        ann.setTags(prepareMailMessageTags(mailMessage));
        ann.setAttributes(prepareMailMessageAttributes(mailMessage));
        ann.setBody(prepareMailMessageAnnotationBody(mailMessage));
        annotationService.updateAnnotation(ann, msgAnnData.getCreatorId(), "Mail message update");
    }

    @Override
    public boolean mailMessageWithIdExists(String mailMessageId, HistoryMode mode) {
        // A null lookup result, a non-message annotation or a deleted one in ONLY_CURRENT mode all
        // give false rather than an exception.
        return isSeenMailMessage(annotationService.getNewestAnnotationVersion(mailMessageId), mode);
    }

    @Override
    public String getMailMessageThreadRootId(String mailMessageId, HistoryMode mode) throws NotFoundException {
        // parents are followed whatever their state; only the root must be seen in the mode
        MailMessage msg = loadMailMessage(mailMessageId, HistoryMode.ALL);
        // Guards the walk against parent cycles, because add returns false for an id already seen.
        // Example: A's parent is B and B's parent is A. The walk adds A and moves to B, adds B and
        // moves to A, then fails to add A and stops with A as the root.
        Set<String> visited = new HashSet<String>();
        while (msg.getParentId() != null && visited.add(msg.getId())) {
            // Parents are loaded in ALL mode. An absent parent, or one that is not a message,
            // makes loadMailMessage throw NotFoundException and ends the walk.
            msg = loadMailMessage(msg.getParentId(), HistoryMode.ALL);
        }
        // Only the final root is checked against the caller's mode, so in ONLY_CURRENT a deleted
        // root gives NotFoundException even when the starting message is live.
        if (!mailMessageWithIdExists(msg.getId(), mode)) {
            throw new NotFoundException(msg.getId());
        }
        return msg.getId();
    }

    @Override
    public MailMessage loadMailMessageWithExternalIdInDomain(String externalId, String domainName) throws NotFoundException {
        // Uses ONLY_CURRENT, so deleted messages are never returned here.
        List<MailMessage> result = loadMailMessagesWithExtIdInDomain(externalId, domainName, HistoryMode.ONLY_CURRENT);
        if (result.isEmpty()) {
            throw new NotFoundException(externalId);
        }
        // When several current messages share the external id in the domain, the first in service
        // order is returned.
        return result.get(0);
    }

    @Override
    public List<MailMessage> loadMailMessagesWithExtIdInDomain(String externalId, String domainName, HistoryMode mode) {
        List<MailMessage> result = new ArrayList<MailMessage>();
        for (AnnotationData annData : annotationService.listNewestAnnotations(prepareExtIdConditions(externalId, domainName, mode))) {
            result.add(deserializeMailMessage(annData));
        }
        return result;
    }

    @Override
    public boolean mailMessageWithExtIdInDomainExists(String externalId, String domainName, HistoryMode mode) {
        // Counts instead of loading, so no body is deserialized just to test existence.
        return annotationService.countAllNewestValues(prepareExtIdConditions(externalId, domainName, mode)) > 0;
    }

    private AnnotationCondition[] prepareExtIdConditions(String externalId, String domainName, HistoryMode mode) {
        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "mailmessage",
                AnnotationCondition.Type.EQUAL));
        // The domain becomes part of the attribute name and the external id its value. Example: an
        // external id "m-42" in domain "lists" is matched as attribute "extid:lists" equal to
        // "m-42", as written by prepareMailMessageAttributes.
        conditions.add(new AnnotationAttributeCondition(MessagingAnnotationAttributeName.EXTERNAL_ID_PREFIX + domainName,
                externalId, AnnotationCondition.Type.EQUAL));
        // Only ONLY_CURRENT filters out deleted records; any other mode, such as ALL, leaves them
        // in.
        if (mode == HistoryMode.ONLY_CURRENT) {
            conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted",
                    AnnotationCondition.Type.NOT_EQUAL));
        }
        return conditions.toArray(new AnnotationCondition[0]);
    }

    private boolean isSeenMailMessage(AnnotationData msgAnnData, HistoryMode mode) {
        // The type check stops a mailbox id from being treated as a message. A deleted state is
        // accepted only in ALL mode.
        return msgAnnData != null && "mailmessage".equals(msgAnnData.getAnnotation().getType())
                && (mode == HistoryMode.ALL || !"deleted".equals(msgAnnData.getAnnotation().getState()));
    }

    private AnnotationData loadMailMessageAnnotation(String mailMessageId, HistoryMode mode) throws NotFoundException {
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);
        // Collapses a null, wrong-type and hidden-deleted record into one NotFoundException
        // carrying the requested id.
        if (!isSeenMailMessage(msgAnnData, mode)) {
            throw new NotFoundException(mailMessageId);
        }
        return msgAnnData;
    }

    private MailMessage deserializeMailMessage(AnnotationData annData) {
        // Shared by the mode-aware methods; it picks the serializer named by the stored body type,
        // as the older load methods do inline.
        PortalSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData.getAnnotation().getBody().getType());
        return serializer.deserialize(annData.getAnnotation().getBody().getContent().getBytes());
    }

    // ========================================
    // Mailbox storage
    // ========================================

    @Override
    public String saveMailbox(Mailbox mailbox) {

        // The id is set on the mailbox before serialization, so the stored body carries it.
        String storeId = "urn:mailbox:" + identifierGenerator.generate();
        mailbox.setId(storeId);

        Annotation ann = new Annotation();
        ann.setId(storeId);
        ann.setState("new");
        ann.setType("mailbox");
        ann.setVisibility("private");
        ann.setTags(prepareMailboxTags(mailbox));
        ann.setBody(prepareMailboxAnnotationBody(mailbox));

        // The owner becomes the annotation creator. This is what mailboxExists, loadMailbox by
        // owner and countMboxMessages(owner, ...) match through CREATION_USER, and what
        // saveMailMessage copies onto new messages.
        annotationService.addAnnotation(ann,
                NULL_MESSAGING_ANNOTATION_TARGET,
                mailbox.getOwner().getInterlocutorId());

        logger.debug("Saved mailbox {} for: {}", mailbox.getType(), mailbox.getOwner().getInterlocutorId());

        // Returns the same store id that was just set on the mailbox.
        return ann.getId();
    }

    @Override
    public void updateMailbox(Mailbox mailbox) throws NotFoundException {
        AnnotationData mboxAnnData = annotationService.getNewestAnnotationVersion(mailbox.getId());
        // A missing or deleted mailbox throws NotFoundException with the mailbox's id.
        if (mboxAnnData != null && !mboxAnnData.getAnnotation().getState().equals("deleted")) {

            // Only the type tag is rewritten. The stored body stays as the last write left it, so
            // loadMailbox does not see other changed fields.
            mboxAnnData.getAnnotation().setTags(prepareMailboxTags(mailbox));

            annotationService.updateAnnotation(mboxAnnData.getAnnotation(),
                    mboxAnnData.getCreatorId(), "Mailbox update");
        } else {
            throw new NotFoundException(mailbox.getId());
        }
    }

    @Override
    public Mailbox loadMailbox(String mailboxId) throws NotFoundException {
        AnnotationData mBoxAnnData = annotationService
                .getNewestAnnotationVersion(mailboxId);

        // A deleted mailbox is reported as not found, just like a missing one.
        if (mBoxAnnData != null && !mBoxAnnData.getAnnotation().getState().equals("deleted")) {
            PortalSerializer<Mailbox> serializer = serializerFactory.getSerializerOfType(mBoxAnnData
                    .getAnnotation().getBody().getType());
            return serializer.deserialize(mBoxAnnData.getAnnotation()
                    .getBody().getContent().getBytes());
        }
        throw new NotFoundException(mailboxId);
    }

    @Override
    public boolean mailboxExists(String mailboxId) {
        AnnotationData mBoxAnnData = annotationService
                .getNewestAnnotationVersion(mailboxId);

        if (mBoxAnnData != null && !mBoxAnnData.getAnnotation().getState().equals("deleted")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean mailboxExists(String interlocutorId, MailboxType mboxType) {

        // Matches the owner through the annotation creator set in saveMailbox.
        AnnotationCondition ascUser = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.CREATION_USER,
                interlocutorId,
                AnnotationCondition.Type.EQUAL);

        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        // Matches the "mailboxtype:" tag from prepareMailboxTags. Message annotations carry the
        // "mailmsgmboxtype:" prefix instead, and the type condition below excludes them anyway.
        AnnotationCondition ascMboxType = new AnnotationTagCondition(
                "mailboxtype:" + mboxType.getNameUrl());

        AnnotationCondition ascMailboxType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailbox", AnnotationCondition.Type.EQUAL);

        // Any positive count means true; several matching mailboxes are not told apart.
        return (annotationService.countAllNewestValues(
                ascUser,
                ascMboxType,
                ascNotDeleted,
                ascMailboxType) > 0);
    }

    @Override
    public Mailbox loadMailbox(String interlocutorId, MailboxType mboxType) throws NotFoundException {

        AnnotationCondition ascUser = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.CREATION_USER,
                interlocutorId,
                AnnotationCondition.Type.EQUAL);

        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        AnnotationCondition ascMboxType = new AnnotationTagCondition(
                "mailboxtype:" + mboxType.getNameUrl());

        AnnotationCondition ascMailboxType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailbox", AnnotationCondition.Type.EQUAL);

        List<AnnotationData> annResult = annotationService.listNewestAnnotations(
                ascUser, ascMboxType, ascNotDeleted, ascMailboxType);

        // No mailbox of this type for the owner throws NotFoundException, whose message is the
        // mailbox type rather than the owner id.
        if (annResult.size() < 1) {
            throw new NotFoundException(mboxType.toString());
        }

        // When several mailboxes match, the first in service order is returned.
        Annotation mboxAnn = annResult.get(0).getAnnotation();

        PortalSerializer<Mailbox> serializer = serializerFactory.getSerializerOfType(mboxAnn
                .getBody().getType());

        return serializer.deserialize(mboxAnn.getBody().getContent().getBytes());
    }

    @Override
    public Integer countMboxMessages(String mailboxId, MailMessageFlag flag) {
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(
                "mailboxid:" + mailboxId);

        // Matches the "flag:" tags that prepareMailMessageTags adds only for flags the message
        // has.
        AnnotationCondition ascWithFlag = new AnnotationTagCondition(
                "flag:" + flag.getNameUrl());

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailmessage", AnnotationCondition.Type.EQUAL);
        return annotationService.countAllNewestValues(ascNotDeleted, ascFromMailbox,
                ascWithFlag, ascMailMessageType);
    }

    @Override
    public Integer countMboxMessages(Interlocutor owner, MailboxType type, MailMessageFlag flag) {

        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        // Works through the message creator, which saveMailMessage takes from the mailbox
        // annotation. This count therefore spans every mailbox of the given type that the owner
        // created.
        AnnotationCondition ascUser = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.CREATION_USER,
                owner.getInterlocutorId(),
                AnnotationCondition.Type.EQUAL);

        // Uses the message-side prefix written by extractMailMessageMailboxTypeTag, not the
        // mailbox's own "mailboxtype:" tag.
        AnnotationCondition ascMboxType = new AnnotationTagCondition(
                "mailmsgmboxtype:" + type.getNameUrl());

        AnnotationCondition ascWithFlag = new AnnotationTagCondition(
                "flag:" + flag.getNameUrl());

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailmessage", AnnotationCondition.Type.EQUAL);

        return annotationService.countAllNewestValues(ascNotDeleted, ascUser, ascMboxType,
                ascWithFlag, ascMailMessageType);
    }

    @Override
    public Integer countMboxMessages(String mailboxId) {
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE,
                "deleted",
                AnnotationCondition.Type.NOT_EQUAL);

        AnnotationCondition ascMbox = new AnnotationTagCondition(
                "mailboxid:" + mailboxId);

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "mailmessage", AnnotationCondition.Type.EQUAL);
        // Counts all live messages in the mailbox regardless of flags; a mailbox id with no
        // messages gives whatever count the service reports for no matches.
        return annotationService.countAllNewestValues(ascNotDeleted, ascMbox, ascMailMessageType);
    }

    // ========================================
    // private
    // ========================================

    private List<String> prepareMailMessageTags(MailMessage mailMessage) {
        // Re-reads the mailbox annotation on every update, so a message's type tag follows the
        // mailbox's current type tag.
        AnnotationData mailboxAnnData = annotationService
                .getNewestAnnotationVersion(mailMessage.getMailboxId());
        String mailboxTypeTag = extractMailMessageMailboxTypeTag(mailboxAnnData);
        return prepareMailMessageTags(mailMessage, mailboxTypeTag);
    }

    private String extractMailMessageMailboxTypeTag(AnnotationData mailboxAnnData) {
        if (mailboxAnnData != null) {
            // CollectionUtils.find returns the first tag matching the predicate, or null when none
            // does.
            String mailboxTypeTag =
                    (String) CollectionUtils.find(mailboxAnnData.getAnnotation().getTags(),
                            new Predicate() {
                                @Override
                                public boolean evaluate(Object tag) {
                                    return ((String) tag)
                                            .startsWith("mailboxtype:");
                                }
                            });
            // Renames the prefix so the tag marks a message rather than a mailbox. Example:
            // "mailboxtype:inbox" becomes "mailmsgmboxtype:inbox".
            return mailboxTypeTag.replaceAll("mailboxtype:",
                    "mailmsgmboxtype:");
        }
        return null;
    }

    private List<String> prepareMailMessageTags(MailMessage mailMessage,
            String mailboxTypeTag) {
        List<String> tags = new ArrayList<String>();
        // Every message carries its mailbox id tag, which all per-mailbox queries depend on.
        tags.add("mailboxid:" + mailMessage.getMailboxId());
        if (mailboxTypeTag != null) {
            tags.add(mailboxTypeTag);
        }
        tags.add("globalid:" + mailMessage.getGlobalMailMessageId());
        // One tag per flag the message has. Example: a message with only UNREAD set gets a single
        // "flag:" tag built from UNREAD's name URL.
        for (MailMessageFlag flag : MailMessageFlag.values()) {
            if (mailMessage.hasFlag(flag)) {
                tags.add("flag:" + flag.getNameUrl());
            }
        }
        // One "receiver:" tag is added for each receiver, in list order.
        for (Interlocutor interl : mailMessage.getReceivers()) {
            tags.add("receiver:" + interl.getInterlocutorId());
        }
        return tags;
    }

    private Map<String, String> prepareMailMessageAttributes(MailMessage mailMessage) {
        Map<String, String> attributes = new HashMap<String, String>();

        // The send date is stored as epoch milliseconds in decimal text, under the attribute that
        // the SEND_DATE sort and the default secondary ordering use.
        attributes.put(MessagingAnnotationAttributeName.SEND_DATE, new Long(mailMessage.getSendDate().getTime()).toString());
        attributes.put(MessagingAnnotationAttributeName.SUBJECT, mailMessage.getSubject());
        attributes.put(MessagingAnnotationAttributeName.SENDER, mailMessage.getSender().getInterlocutorId());
        // Flags are stored as "1" or "0" so the IMPORTANT and UNREAD sorts have a value on every
        // message, set or not.
        attributes.put(MessagingAnnotationAttributeName.FLAG_IMPORTANT,
                mailMessage.hasFlag(MailMessageFlag.IMPORTANT) ? "1" : "0");
        attributes.put(MessagingAnnotationAttributeName.FLAG_UNREAD,
                mailMessage.hasFlag(MailMessageFlag.UNREAD) ? "1" : "0");
        // Each external id goes under "extid:" plus its domain. Rewriting the attributes on update
        // drops entries no longer in the message's map.
        for (Map.Entry<String, String> extId : mailMessage.getExternalIds().entrySet()) {
            attributes.put(MessagingAnnotationAttributeName.EXTERNAL_ID_PREFIX + extId.getKey(), extId.getValue());
        }

        return attributes;
    }

    private AnnotationBody prepareMailMessageAnnotationBody(MailMessage mailMessage) {
        AnnotationBody body = new AnnotationBody();
        // Serialized bytes are turned into a String with the platform default charset. The loaders
        // reverse this with getBytes, using the same default.
        body.setContent(new String(serializerFactory.getSerializerOfType(
                MessagingSerializerTypes.MAILMESSAGE_SERIALIZER).serialize(mailMessage)));
        // Records which serializer wrote the body, so loaders can look it up through
        // serializerFactory.getSerializerOfType.
        body.setType(MessagingSerializerTypes.MAILMESSAGE_SERIALIZER);
        return body;
    }

    private AnnotationBody prepareMailboxAnnotationBody(Mailbox mailbox) {
        AnnotationBody body = new AnnotationBody();

        body.setContent(new String(serializerFactory
                .getSerializerOfType(MessagingSerializerTypes.MAILBOX_SERIALIZER)
                .serialize(mailbox)));
        // Mailbox bodies are tagged with the mailbox serializer id, which loadMailbox uses to
        // deserialize them.
        body.setType(MessagingSerializerTypes.MAILBOX_SERIALIZER);
        return body;
    }

    private List<String> prepareMailboxTags(Mailbox mailbox) {
        String typeTag = "mailboxtype:"
                + mailbox.getType().getNameUrl();
        // A mailbox carries exactly one tag, its type, in an immutable single-element list.
        List<String> mboxAnnTags = Collections.singletonList(typeTag);
        return mboxAnnTags;
    }

    private AnnotationCondition prepareSortCondition(MailMessageOrder mmo) {
        // Pairs the mapped attribute name with the requested direction. Example: SortBy.SUBJECT
        // with ascending gives a condition on attribute "subject" ascending.
        return new AnnotationAttributeCondition(
                messageOrderToAnnotationCondition.get(mmo.getSortBy()),
                mmo.getSortDirection());
    }

    // bean dependencies
    // ====================================================================================

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after injecting properties, so a missing dependency fails at startup
        // rather than on the first storage call.
        Assert.notNull(annotationService, "annotation service required");
        Assert.notNull(identifierGenerator, "identifiers generator required");
        Assert.notNull(serializerFactory, "serializers factory required");
    }

    // configuration interface
    // ====================================================================================

    /**
     * (required) set annotation service
     *
     * @param annotationService
     */
    public void setAnnotationService(AnnotationService annotationService) {
        this.annotationService = annotationService;
    }

    /**
     * (required) set unique identifier generator
     *
     * @param identifierGenerator
     */
    public void setIdentifierGenerator(IdentifierGenerator identifierGenerator) {
        // Replaces the default UUIDGenerator; afterPropertiesSet rejects null.
        this.identifierGenerator = identifierGenerator;
    }

    /**
     * (required) set mail message serializer factory
     *
     * @param serializerFactory
     */
    public void setSerializerFactory(PortalSerializerFactory serializerFactory) {
        this.serializerFactory = serializerFactory;
    }
}

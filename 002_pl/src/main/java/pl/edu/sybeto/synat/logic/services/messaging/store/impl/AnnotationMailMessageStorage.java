/*
 * Stores mailboxes and mail messages as records in an annotation service. Each record's body holds
 * the object serialized by a serializer picked from the factory, and its tags and attributes hold
 * copies of searchable fields such as mailbox id, global id, flags, receivers, send date and
 * external ids. Reads fetch the newest annotation version, check its type and its "deleted" state,
 * then deserialize the body with the serializer named by the stored body type. Deletion is soft:
 * the state is set to "deleted" and the record stays, so the HistoryMode arguments decide whether
 * deleted records count as found. Spring sets the collaborators through the setters and then
 * checks them in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.logic.services.messaging.store.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;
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
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializer;
import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializerFactory;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessageFlag;
import pl.edu.sybeto.synat.logic.services.messaging.model.Mailbox;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.messaging.store.MailMessageStorage;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Mail message storage that use annotations service as native storage.
 */
public class AnnotationMailMessageStorage implements MailMessageStorage, InitializingBean {

    /**
     * Target that root annotations attach to: every mailbox, and every message saved without a
     * parent.
     */
    private static final String NULL_MESSAGING_ANNOTATION_TARGET = "MESSAGING_NULL_TARGET";

    /**
     * Defaults to UUIDs but can be replaced through the setter; the generated value follows
     * "urn:mailmessage:" or "urn:mailbox:" to form the store id.
     */
    private IdentifierGenerator identifierGenerator = new UUIDGenerator();

    private final Logger logger = LoggerFactory.getLogger(AnnotationMailMessageStorage.class);

    private AnnotationService annotationService;

    private BusinessServicesSerializerFactory serializerFactory;

    /**
     * Maps each sort key to the attribute name that prepareMailMessageAttributes writes.
     * SortBy.NONE has no entry, so callers must not ask for its condition.
     */
    private static final Map<MailMessageOrder.SortBy, String> messageOrderToAnnotationCondition = new HashMap<MailMessageOrder.SortBy, String>();
    static {
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.SEND_DATE, "senddate");
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.SENDER, "sender");
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.SUBJECT, "subject");
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.IMPORTANT, "flagimportant");
        messageOrderToAnnotationCondition.put(MailMessageOrder.SortBy.UNREAD, "flagunread");
    }

    @Override
    public void saveMailMessage(MailMessage mailMessage) {
        // Each call makes a fresh store id and overwrites the message's id, so saving the same
        // object twice gives two separate annotations.
        String storeId = "urn:mailmessage:" + identifierGenerator.generate();
        // A global id that is already set is kept, so copies of one message in several mailboxes
        // share it. Otherwise the first stored copy uses its own store id as the global id.
        if (StringUtils.isEmpty(mailMessage.getGlobalMailMessageId())) {
            mailMessage.setGlobalMailMessageId(storeId);
        }
        mailMessage.setId(storeId);
        Annotation ann = new Annotation(storeId, STATE_NEW, DEFAULT_VISIBILITY, ANNOTATION_TYPE_MAILMESSAGE,
                prepareMailMessageAnnotationBody(mailMessage));
        AnnotationData mailboxAnnData = null;
        // The mailbox is checked before anything is written. A missing, deleted or non-mailbox
        // record throws NotFoundException, and nothing is stored.
        if (mailMessage.getMailboxId() != null) {
            // the mailbox creator is used as the message creator
            mailboxAnnData = annotationService.getNewestAnnotationVersion(mailMessage.getMailboxId());
            if (mailboxAnnData == null || mailboxAnnData.getAnnotation().getState().equals(STATE_DELETED)
                    || !mailboxAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILBOX)) {
                throw new NotFoundException(mailMessage.getMailboxId());
            }
        }
        // mailboxAnnData is null when the message has no mailbox, and then no mailbox-type tag is
        // added.
        ann.setTags(prepareMailMessageTags(mailMessage, extractMailMessageMailboxTypeTag(mailboxAnnData)));
        ann.setAttributes(prepareMailMessageAttributes(mailMessage));

        // The creator becomes the mailbox's creator when a mailbox is given, and the sender's
        // interlocutor id otherwise. The sender must be set in both cases, because the attributes
        // read it too.
        String creatorId;
        if (mailboxAnnData != null) {
            creatorId = mailboxAnnData.getCreatorId();
        } else {
            creatorId = mailMessage.getSender().getInterlocutorId();
        }
        // A message with a parent is stored as a child annotation of that parent, which builds the
        // thread tree that getMailMessageThreadRootId walks up through getTopParentId.
        if (mailMessage.getParentId() == null) {
            annotationService.addRootAnnotation(ann, NULL_MESSAGING_ANNOTATION_TARGET, creatorId);
        } else {
            annotationService.addAnnotation(ann, mailMessage.getParentId(), creatorId);
        }
    }

    @Override
    public void updateMailMessage(MailMessage mailMessage) throws NotFoundException {
        // Without a mode, only a record that is not deleted can be updated.
        updateMailMessage(mailMessage, HistoryMode.ONLY_CURRENT);
    }

    @Override
    public void updateMailMessage(MailMessage mailMessage, HistoryMode mode) throws NotFoundException {
        // Tags, attributes and body are all rebuilt from the passed message. The stored id, state
        // and creator are kept.
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessage.getId());
        verifyAnnDataModeExistence(mailMessage.getId(), mode, msgAnnData);
        Annotation ann = msgAnnData.getAnnotation();
        // This overload looks up the mailbox again. If the mailbox is gone, the mailbox-type tag
        // is dropped, but the mailboxid tag is still written.
        ann.setTags(prepareMailMessageTags(mailMessage));
        ann.setAttributes(prepareMailMessageAttributes(mailMessage));
        ann.setBody(prepareMailMessageAnnotationBody(mailMessage));
        annotationService.updateAnnotation(ann, msgAnnData.getCreatorId(), "Mail message update");
    }

    /**
     * Throws NotFoundException for a missing record or one of the wrong type. It also throws for a
     * deleted record when the mode wants only current ones, and for a live record when the mode
     * wants only history. A mode for which onlyCurrent and fromHistory are both false accepts
     * either state.
     */
    private void verifyAnnDataModeExistence(String mailMessageId, HistoryMode mode, AnnotationData msgAnnData) {
        if (msgAnnData == null || !msgAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILMESSAGE)) {
            throw new NotFoundException(mailMessageId);
        } else {
            String annState = msgAnnData.getAnnotation().getState();
            // && binds tighter than ||, so this reads as (deleted and onlyCurrent) or (not deleted
            // and fromHistory).
            if (annState.equals(STATE_DELETED) && mode.onlyCurrent() || !annState.equals(STATE_DELETED)
                    && mode.fromHistory()) {
                throw new NotFoundException(mailMessageId);
            }
        }
    }

    @Override
    public void deleteMailMessage(String mailMessageId) {
        // Deleting a missing, already deleted or non-message id does nothing and raises no error,
        // so repeated calls are harmless.
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);
        if (msgAnnData == null || msgAnnData.getAnnotation().getState().equals(STATE_DELETED)
                || !msgAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILMESSAGE)) {
            return;
        }
        // Soft delete: only the state changes. The body, tags and attributes remain, which lets
        // history modes still load the message.
        msgAnnData.getAnnotation().setState(STATE_DELETED);
        annotationService.updateAnnotation(msgAnnData.getAnnotation(), msgAnnData.getCreatorId(), "Mail message delete");
    }

    @Override
    public MailMessage loadMailMessage(String mailMessageId) throws NotFoundException {
        return loadMailMessage(mailMessageId, HistoryMode.ONLY_CURRENT);
    }

    @Override
    public MailMessage loadMailMessage(String mailMessageId, HistoryMode mode) throws NotFoundException {
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);
        verifyAnnDataModeExistence(mailMessageId, mode, msgAnnData);

        // The serializer is chosen by the type saved in the body, which is MAILMESSAGE_ANN_TYPE
        // for messages written here.
        BusinessServicesSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(msgAnnData
                .getAnnotation().getBody().getType());
        // getBytes uses the platform default charset, the same one new String(byte[]) used when
        // the body was built.
        return serializer.deserialize(msgAnnData.getAnnotation().getBody().getContent().getBytes());
    }

    @Override
    public List<MailMessage> loadMailMessageChildrenFromMbox(String parentId, String mboxId) {
        // Direct children of parentId that sit in the given mailbox, have the message type and are
        // not deleted. Null entries in the service result are skipped.
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(MAILBOXID_TAG_PREFIX + mboxId);
        AnnotationCondition ascWithParent = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.PARENT, parentId,
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);

        List<MailMessage> result = new ArrayList<MailMessage>();
        List<AnnotationData> cResult = annotationService.listNewestAnnotations(new AnnotationCondition[] {
                ascNotDeleted, ascMailMessageType, ascFromMailbox, ascWithParent });
        for (AnnotationData annData : cResult) {
            if (annData != null) {

                BusinessServicesSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData
                        .getAnnotation().getBody().getType());

                MailMessage mailMessage = serializer.deserialize(annData.getAnnotation().getBody().getContent()
                        .getBytes());
                result.add(mailMessage);
            }
        }
        return result;
    }

    @Override
    public String getMailMessageThreadRootId(String mailMessageId, HistoryMode mode) {
        // Only existence and type of the message itself are checked here; its deleted state does
        // not matter. The mode is applied to the thread root.
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(mailMessageId);
        if (msgAnnData == null || !msgAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILMESSAGE)) {
            throw new NotFoundException(mailMessageId);
        }

        // The root is looked up so that the mode can decide whether it counts as found; only its
        // id is returned.
        AnnotationData rootAnnData = annotationService.getNewestAnnotationVersion(msgAnnData.getTopParentId());
        if (msgAnnDataNotFound(mode, rootAnnData)) {
            throw new NotFoundException(msgAnnData.getTopParentId());
        }

        return msgAnnData.getTopParentId();
    }

    /**
     * Same state rules as verifyAnnDataModeExistence, but returned as a boolean, with the type
     * check placed last. A null record short-circuits to true before any getter is called.
     */
    private boolean msgAnnDataNotFound(HistoryMode mode, AnnotationData msgAnnData) {
        return msgAnnData == null || msgAnnData.getAnnotation().getState().equals(STATE_DELETED) && mode.onlyCurrent()
                || !msgAnnData.getAnnotation().getState().equals(STATE_DELETED) && mode.fromHistory()
                || !msgAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILMESSAGE);
    }

    @Override
    public MailMessage loadMailMessageWithExternalIdInDomain(String externalId, String domainName)
            throws NotFoundException {
        // In ONLY_CURRENT mode the list method throws when more than one message matches, so a
        // returned message is the single live match.
        List<MailMessage> result = loadMailMessagesWithExtIdInDomain(externalId, domainName, HistoryMode.ONLY_CURRENT);
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        throw new NotFoundException(externalId);
    }

    @Override
    public List<MailMessage> loadMailMessagesWithExtIdInDomain(String externalId, String domainName, HistoryMode mode)
            throws NotFoundException {
        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);
        // Matches the attribute that prepareMailMessageAttributes writes as "extid:" plus the
        // domain. Example: domain "d" and id "7" match attribute extid:d = 7.
        AnnotationCondition ascWithExtId = new AnnotationAttributeCondition(EXTERNALID_ATTR_PREFIX + domainName,
                externalId, AnnotationCondition.Type.EQUAL);
        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
        Collections.addAll(conditions, new AnnotationCondition[] { ascMailMessageType, ascWithExtId });
        // takeAll adds no state filter. onlyCurrent requires state not equal to "deleted". Any
        // other mode requires state equal to "deleted", so it finds only deleted messages.
        if (!mode.takeAll()) {
            AnnotationCondition.Type deletedStateCompareType = AnnotationCondition.Type.EQUAL;
            if (mode.onlyCurrent()) {
                deletedStateCompareType = AnnotationCondition.Type.NOT_EQUAL;
            }
            conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, STATE_DELETED,
                    deletedStateCompareType));
        }

        List<AnnotationData> cResult = annotationService.listNewestAnnotations(conditions
                .toArray(new AnnotationCondition[0]));
        // No match throws. In ONLY_CURRENT mode two or more live matches also throw, because an
        // ambiguous match is treated as not found; other modes may return several.
        if (cResult == null || cResult.size() == 0 || mode.onlyCurrent() && cResult.size() > 1) {
            throw new NotFoundException(externalId);
        }
        // CollectionUtils.collect returns a raw Collection, so it is copied into a typed list.
        // Each element is deserialized with its own body type's serializer.
        return new ArrayList<MailMessage>(CollectionUtils.collect(cResult, new Transformer() {
            @Override
            public Object transform(Object input) {
                AnnotationData annData = (AnnotationData)input;
                BusinessServicesSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData
                        .getAnnotation().getBody().getType());
                return serializer.deserialize(annData.getAnnotation().getBody().getContent().getBytes());
            }
        }));
    }

    @Override
    public boolean mailMessageWithExtIdInDomainExists(String externalId, String domainName, HistoryMode mode) {
        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);
        AnnotationCondition ascWithExtId = new AnnotationAttributeCondition(EXTERNALID_ATTR_PREFIX + domainName,
                externalId, AnnotationCondition.Type.EQUAL);
        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
        Collections.addAll(conditions, new AnnotationCondition[] { ascMailMessageType, ascWithExtId });
        // Same filters as loadMailMessagesWithExtIdInDomain, but it counts instead of loading and
        // has no uniqueness rule, so several live matches still give true.
        if (!mode.takeAll()) {
            AnnotationCondition.Type deletedStateCompareType = AnnotationCondition.Type.EQUAL;
            if (mode.onlyCurrent()) {
                deletedStateCompareType = AnnotationCondition.Type.NOT_EQUAL;
            }
            conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, STATE_DELETED,
                    deletedStateCompareType));
        }
        return annotationService.countAllNewestValues(conditions.toArray(new AnnotationCondition[0])) > 0;
    }

    @Override
    public boolean mailMessageWithIdExists(String id, HistoryMode mode) {
        // Uses the full found-check, so a record of the wrong type also gives false.
        AnnotationData msgAnnData = annotationService.getNewestAnnotationVersion(id);
        return !msgAnnDataNotFound(mode, msgAnnData);
    }

    @Override
    public List<MailMessage> loadMailMessagesSortPaginate(String mboxId, int first, int count,
            MailMessageOrder mailMessageOrder) {
        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
        conditions.add(new AnnotationTagCondition(MAILBOXID_TAG_PREFIX + mboxId));
        // These literals equal STATE_DELETED and ANNOTATION_TYPE_MAILMESSAGE.
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted",
                AnnotationCondition.Type.NOT_EQUAL));
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "mailmessage",
                AnnotationCondition.Type.EQUAL));
        // The requested sort goes first, then a descending senddate condition. Example: SUBJECT
        // ascending adds subject ascending, then senddate descending. NONE adds only senddate
        // descending, and SEND_DATE uses just the requested direction.
        if (mailMessageOrder.getSortBy() != MailMessageOrder.SortBy.NONE) {
            conditions.add(prepareSortCondition(mailMessageOrder));
        }
        // unless already sorted by send date, order by send date, newest first
        if (!mailMessageOrder.getSortBy().equals(MailMessageOrder.SortBy.SEND_DATE)) {
            conditions.add(new AnnotationAttributeCondition("senddate", SortOrder.Direction.DESCENDING));
        }

        // first and count go straight to the service's paging. Only the page items are used; the
        // count half of the result is ignored.
        CountableResult<AnnotationData> annResult = annotationService.listNewestAnnotations(first, count,
                conditions.toArray(new AnnotationCondition[0]));

        List<MailMessage> result = new ArrayList<MailMessage>();

        for (AnnotationData annData : annResult.getItems()) {
            if (annData != null) {
                BusinessServicesSerializer<MailMessage> serializer = serializerFactory.getSerializerOfType(annData
                        .getAnnotation().getBody().getType());
                MailMessage mailMessage = serializer.deserialize(annData.getAnnotation().getBody().getContent()
                        .getBytes());
                result.add(mailMessage);
            }
        }
        return result;
    }

    @Override
    public String getMailMessageFromMboxWithGlobalId(String globalId, String mailboxId) throws NotFoundException {
        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(MAILBOXID_TAG_PREFIX + mailboxId);
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition ascTagGlobalId = new AnnotationTagCondition(GLOBALID_TAG_PREFIX + globalId);
        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);

        // The list returned by the service is used without a null check.
        List<AnnotationData> annResult = annotationService.listNewestAnnotations(new AnnotationCondition[] {
                ascTagGlobalId, ascNotDeleted, ascFromMailbox, ascMailMessageType });

        // Only the first match is used, and its store id is returned rather than the deserialized
        // message.
        if (annResult.size() < 1 || annResult.get(0) == null) {
            throw new NotFoundException(globalId);
        }

        return annResult.get(0).getAnnotation().getId();
    }

    @Override
    public String saveMailbox(Mailbox mailbox) {
        // The id is set on the mailbox before serializing, so the stored body carries its own
        // store id.
        String storeId = "urn:mailbox:" + identifierGenerator.generate();
        mailbox.setId(storeId);
        Annotation ann = new Annotation(storeId, STATE_NEW, DEFAULT_VISIBILITY, ANNOTATION_TYPE_MAILBOX,
                prepareMailboxAnnotationBody(mailbox));
        ann.setTags(prepareMailboxTags(mailbox));
        // The owner becomes the annotation creator. The lookups by interlocutor id below depend on
        // this, since they match CREATION_USER.
        annotationService.addRootAnnotation(ann, NULL_MESSAGING_ANNOTATION_TARGET, mailbox.getOwner()
                .getInterlocutorId());
        logger.debug("Saved mailbox {} for: {}", mailbox.getType(), mailbox.getOwner().getInterlocutorId());
        return ann.getId();
    }

    /**
     * Fails on a missing, deleted or non-mailbox record. The original creator is kept, so the
     * owner used by lookups does not change even if the passed mailbox names another owner.
     */
    public void updateMailbox(Mailbox mbox) throws NotFoundException {
        AnnotationData mboxAnnData = annotationService.getNewestAnnotationVersion(mbox.getId());
        if (mboxAnnData == null || mboxAnnData.getAnnotation().getState().equals(STATE_DELETED)
                || !mboxAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILBOX)) {
            throw new NotFoundException(mbox.getId());
        }

        // The type tag and the stored body are both rewritten from the passed mailbox.
        mboxAnnData.getAnnotation().setTags(prepareMailboxTags(mbox));
        // The tags are replaced by the single type tag, so a changed mailbox type changes which
        // mailboxExists or loadMailbox(interlocutorId, type) calls find it.
        mboxAnnData.getAnnotation().setBody(prepareMailboxAnnotationBody(mbox));
        annotationService.updateAnnotation(mboxAnnData.getAnnotation(), mboxAnnData.getCreatorId(), "Mailbox update");
    }

    @Override
    public Mailbox loadMailbox(String mailboxId) throws NotFoundException {
        // Same found-rules as mailboxExists(String), but this throws instead of returning false,
        // then deserializes the body.
        AnnotationData mBoxAnnData = annotationService.getNewestAnnotationVersion(mailboxId);
        if (mBoxAnnData == null || mBoxAnnData.getAnnotation().getState().equals(STATE_DELETED)
                || !mBoxAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILBOX)) {
            throw new NotFoundException(mailboxId);
        }

        BusinessServicesSerializer<Mailbox> serializer = serializerFactory.getSerializerOfType(mBoxAnnData
                .getAnnotation().getBody().getType());

        return serializer.deserialize(mBoxAnnData.getAnnotation().getBody().getContent().getBytes());
    }

    @Override
    public boolean mailboxExists(String mailboxId) {
        AnnotationData mBoxAnnData = annotationService.getNewestAnnotationVersion(mailboxId);
        if (mBoxAnnData == null || mBoxAnnData.getAnnotation().getState().equals(STATE_DELETED)
                || !mBoxAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILBOX)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean mailboxExists(String interlocutorId, MailboxType mboxType) {
        // Relies on saveMailbox storing the owner as creator, so CREATION_USER selects the owner's
        // mailboxes.
        AnnotationCondition ascUser = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_USER,
                interlocutorId, AnnotationCondition.Type.EQUAL);
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        // mailbox type is wrapped as a tag so we just look for it.
        AnnotationCondition ascMboxType = new AnnotationTagCondition(MAILBOXTYPE_TAG_PREFIX + mboxType.getNameUrl());
        AnnotationCondition ascMailboxType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILBOX, AnnotationCondition.Type.EQUAL);
        // Any count above zero means the mailbox exists, even if several match.
        return annotationService.countAllNewestValues(new AnnotationCondition[] { ascUser, ascMboxType, ascNotDeleted,
                ascMailboxType }) > 0;
    }

    @Override
    public Mailbox loadMailbox(String interlocutorId, MailboxType mboxType) throws NotFoundException {
        AnnotationCondition ascUser = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.CREATION_USER,
                interlocutorId, AnnotationCondition.Type.EQUAL);
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        // mailbox type is wrapped as a tag so we just look for it.
        AnnotationCondition ascMboxType = new AnnotationTagCondition(MAILBOXTYPE_TAG_PREFIX + mboxType.getNameUrl());
        AnnotationCondition ascMailboxType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILBOX, AnnotationCondition.Type.EQUAL);

        List<AnnotationData> annResult = annotationService.listNewestAnnotations(new AnnotationCondition[] { ascUser,
                ascMboxType, ascNotDeleted, ascMailboxType });

        // The first match wins, and nothing checks whether more than one exists.
        if (annResult.size() >= 1 && annResult.get(0) != null) {
            Annotation mboxAnn = annResult.get(0).getAnnotation();
            // there should be only one annotation so we are not checking for more
            BusinessServicesSerializer<Mailbox> serializer = serializerFactory.getSerializerOfType(mboxAnn.getBody()
                    .getType());
            return serializer.deserialize(mboxAnn.getBody().getContent().getBytes());
        } else {
            // The exception carries the mailbox type, not the interlocutor id.
            throw new NotFoundException(mboxType.toString());
        }
    }

    @Override
    public Integer countMboxMessages(String mailboxId, MailMessageFlag flag) {
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition ascFromMailbox = new AnnotationTagCondition(MAILBOXID_TAG_PREFIX + mailboxId);
        AnnotationCondition ascWithFlag = new AnnotationTagCondition(FLAG_TAG_PREFIX + flag.getNameUrl());

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);
        return annotationService.countAllNewestValues(new AnnotationCondition[] { ascNotDeleted, ascFromMailbox,
                ascWithFlag, ascMailMessageType });
    }

    @Override
    public Integer countMboxMessages(String mailboxId) {
        // Counts all live messages tagged with this mailbox, whatever their flags.
        AnnotationCondition ascNotDeleted = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE,
                STATE_DELETED, AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition ascMbox = new AnnotationTagCondition(MAILBOXID_TAG_PREFIX + mailboxId);

        AnnotationCondition ascMailMessageType = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE,
                ANNOTATION_TYPE_MAILMESSAGE, AnnotationCondition.Type.EQUAL);
        return annotationService.countAllNewestValues(new AnnotationCondition[] { ascNotDeleted, ascMbox,
                ascMailMessageType });

    }

    /**
     * Serializer key and stored body type for mailboxes; MAILMESSAGE_ANN_TYPE plays the same role
     * for messages.
     */
    private static final String MAILBOX_ANN_TYPE = "mailboxSerializer";

    private static final String MAILMESSAGE_ANN_TYPE = "mailMessageSerializer";

    /**
     * Tag and attribute prefixes. Queries build the same strings as the writers, so changing one
     * prefix hides every record already stored with the old one.
     */
    private static final String MAILBOXTYPE_TAG_PREFIX = "mailboxtype:";

    private static final String FLAG_TAG_PREFIX = "flag:";

    private static final String EXTERNALID_ATTR_PREFIX = "extid:";

    private static final String MAILBOXID_TAG_PREFIX = "mailboxid:";

    private static final String ANNOTATION_TYPE_MAILBOX = "mailbox";

    private static final String ANNOTATION_TYPE_MAILMESSAGE = "mailmessage";

    private static final String DEFAULT_VISIBILITY = "private";

    /**
     * Soft-deleted records have this state. Messages and mailboxes are saved with STATE_NEW.
     */
    private static final String STATE_DELETED = "deleted";

    private static final String STATE_NEW = "new";

    private static final String GLOBALID_TAG_PREFIX = "globalid:";

    /**
     * Used on update. A missing or deleted mailbox only drops the mailbox-type tag rather than
     * failing, unlike saveMailMessage, which throws.
     */
    private List<String> prepareMailMessageTags(MailMessage mailMessage) {
        AnnotationData mailboxAnnData = annotationService.getNewestAnnotationVersion(mailMessage.getMailboxId());
        String mailboxTypeTag = null;
        if (mailboxAnnData == null || mailboxAnnData.getAnnotation().getState().equals(STATE_DELETED)
                || !mailboxAnnData.getAnnotation().getType().equals(ANNOTATION_TYPE_MAILBOX)) {
            mailboxTypeTag = null;
        } else {
            mailboxTypeTag = extractMailMessageMailboxTypeTag(mailboxAnnData);
        }
        return prepareMailMessageTags(mailMessage, mailboxTypeTag);

    }

    /**
     * Takes the first tag with the mailbox-type prefix and swaps the prefix. Example:
     * "mailboxtype:x" becomes "mailmsgmboxtype:x". Mailboxes saved here carry exactly one such
     * tag.
     */
    private String extractMailMessageMailboxTypeTag(AnnotationData mailboxAnnData) {
        if (mailboxAnnData != null) {
            String mailboxTypeTag = (String)CollectionUtils.find(mailboxAnnData.getAnnotation().getTags(),
                    new Predicate() {
                        @Override
                        public boolean evaluate(Object tag) {
                            return ((String)tag).startsWith(MAILBOXTYPE_TAG_PREFIX);
                        }
                    });
            // replaceAll reads its first argument as a regex; this prefix has no special
            // characters, so it matches literally.
            return mailboxTypeTag.replaceAll(MAILBOXTYPE_TAG_PREFIX, "mailmsgmboxtype:");
        }
        return null;
    }

    /**
     * Tags are rebuilt from scratch: mailbox id, mailbox type, global id, one "flag:" tag per set
     * flag, and one "receiver:" tag per receiver. The receivers collection must not be null.
     */
    private List<String> prepareMailMessageTags(MailMessage mailMessage, String mailboxTypeTag) {
        List<String> tags = new ArrayList<String>();
        if (mailMessage.getMailboxId() != null) {
            tags.add(MAILBOXID_TAG_PREFIX + mailMessage.getMailboxId());
        }
        if (mailboxTypeTag != null) {
            tags.add(mailboxTypeTag);
        }
        tags.add(GLOBALID_TAG_PREFIX + mailMessage.getGlobalMailMessageId());

        for (MailMessageFlag flag : MailMessageFlag.values()) {
            if (mailMessage.hasFlag(flag)) {
                tags.add(FLAG_TAG_PREFIX + flag.getNameUrl());
            }
        }
        for (Interlocutor interl : mailMessage.getReceivers()) {
            tags.add("receiver:" + interl.getInterlocutorId());
        }
        return tags;
    }

    private Map<String, String> prepareMailMessageAttributes(MailMessage mailMessage) {
        Map<String, String> attributes = new HashMap<String, String>();
        // The send date is stored as epoch milliseconds in decimal text. Example: a Date of 1000
        // ms gives "1000".
        attributes.put("senddate", Long.valueOf(mailMessage.getSendDate().getTime()).toString());
        attributes.put("subject", mailMessage.getSubject());
        attributes.put("sender", mailMessage.getSender().getInterlocutorId());
        // Flags are stored as "1" or "0" so that the IMPORTANT and UNREAD sort keys have a value
        // on every message.
        attributes.put("flagimportant", mailMessage.hasFlag(MailMessageFlag.IMPORTANT) ? "1" : "0");
        attributes.put("flagunread", mailMessage.hasFlag(MailMessageFlag.UNREAD) ? "1" : "0");

        // attributes for external ids
        if (mailMessage.getExternalIds() != null) {
            // One attribute per external id, keyed "extid:" plus the domain, which is what the
            // external-id queries look for.
            for (Map.Entry<String, String> entry : mailMessage.getExternalIds().entrySet()) {
                attributes.put(EXTERNALID_ATTR_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        // attributes for custom headers
        if (mailMessage.getHeaders() != null) {
            for (Map.Entry<String, String> entry : mailMessage.getHeaders().entrySet()) {
                // The "header:" prefix keeps header names from overwriting the fixed attribute
                // keys above.
                attributes.put("header:" + entry.getKey(), entry.getValue());
            }
        }
        return attributes;
    }

    private AnnotationBody prepareMailMessageAnnotationBody(MailMessage mailMessage) {
        AnnotationBody body = new AnnotationBody();
        // Serialized bytes become a String with the default charset. The type is recorded next to
        // it so that readers pick the same serializer.
        body.setContent(new String(serializerFactory.getSerializerOfType(MAILMESSAGE_ANN_TYPE).serialize(mailMessage)));
        body.setType(MAILMESSAGE_ANN_TYPE);
        return body;
    }

    private AnnotationBody prepareMailboxAnnotationBody(Mailbox mailbox) {
        AnnotationBody body = new AnnotationBody();
        body.setContent(new String(serializerFactory.getSerializerOfType(MAILBOX_ANN_TYPE).serialize(mailbox)));
        body.setType(MAILBOX_ANN_TYPE);
        return body;
    }

    private List<String> prepareMailboxTags(Mailbox mailbox) {
        // Example: a type whose getNameUrl is "x" gives the single tag "mailboxtype:x". The list
        // returned is immutable.
        String typeTag = MAILBOXTYPE_TAG_PREFIX + mailbox.getType().getNameUrl();
        List<String> mboxAnnTags = Collections.singletonList(typeTag);
        return mboxAnnTags;
    }

    /**
     * Looks up the attribute name for the sort key. NONE would give a null name, which
     * loadMailMessagesSortPaginate avoids by skipping it.
     */
    private AnnotationCondition prepareSortCondition(MailMessageOrder mmo) {
        return new AnnotationAttributeCondition(messageOrderToAnnotationCondition.get(mmo.getSortBy()),
                mmo.getSortDirection());
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters. It fails fast if any collaborator is null,
        // including an identifier generator set to null through its setter.
        Assert.notNull(annotationService, "annotation service required");
        Assert.notNull(identifierGenerator, "identifiers generator required");
        Assert.notNull(serializerFactory, "serializers factory required");
    }

    /**
     * Setters used for dependency injection; they should be called before afterPropertiesSet and
     * before any storage call.
     */
    public void setAnnotationService(AnnotationService annotationService) {
        this.annotationService = annotationService;
    }

    public void setIdentifierGenerator(IdentifierGenerator identifierGenerator) {
        this.identifierGenerator = identifierGenerator;
    }

    public void setSerializerFactory(BusinessServicesSerializerFactory serializerFactory) {
        this.serializerFactory = serializerFactory;
    }
}

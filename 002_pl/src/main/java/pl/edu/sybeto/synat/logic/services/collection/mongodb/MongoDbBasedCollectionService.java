/*
 * Stores user-curated collections of documents as MongoDB records and serves them through the
 * collection service. Callers pass in and get back CollectionData objects, and the convert methods
 * map these to and from ElementCollection records. Each record holds assigned users with roles,
 * keyword sets per language and a set of attached documents. Write methods first look up the
 * record through getElementCollectionForEditor, change the whole record in memory and save it
 * back. After a write changes a record, an event tagged with one of the destinationFlow strings is
 * published on the event bus.
 */
package pl.edu.sybeto.synat.logic.services.collection.mongodb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.collections.events.CollectionEvent;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionDocumentData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.general.DisplayOptions;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.exception.CollectionServiceException;
import pl.edu.sybeto.synat.logic.services.collection.mongodb.model.AttachedDocument;
import pl.edu.sybeto.synat.logic.services.collection.mongodb.model.CollectionUser;
import pl.edu.sybeto.synat.logic.services.collection.mongodb.model.ElementCollection;
import pl.edu.sybeto.synat.logic.services.collection.mongodb.model.KeywordSet;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * MongoDB based implementation of CollectionService
 *
 */
public class MongoDbBasedCollectionService extends ServiceBase implements CollectionService, ServiceResourceLifecycleAware {

    private final static Logger logger = LoggerFactory.getLogger(MongoDbBasedCollectionService.class);

    /**
     * Dotted path into the assignedUsers array: a query on it matches a record when any one of its
     * users has the given id.
     */
    private final static String F_USERS_ID = "assignedUsers._id";
    private final static String F_USERS = "assignedUsers";
    private final static String F_USER_ID = "_id";
    private final static String F_USER_ROLE = "role";
    /**
     * The same Mongo key as F_USER_ID, but used at the top level, where it is the record's own
     * identifier.
     */
    private final static String F_COLLECTION_ID = "_id";
    private final static String F_COLLECTION_VISIBILITY = "visibility";
    private final static String F_COLLECTION_TYPE = "type";
    /**
     * Matches a record when any of its attached documents has the given documentId; the queries
     * that find a document across collections use this path.
     */
    private final static String F_ATTACHED_DOCUMENT_ID = "attachedDocuments.documentId";

    /**
     * Event tags: the two content flows mark a document being attached to or removed from a
     * collection, and the other two mark a collection itself being saved or deleted.
     */
    private final static String COLLECTION_CONTENT_FLOW = "destinationFlow:collectionContentFlow";
    private final static String COLLECTION_CONTENT_REMOVE_FLOW = "destinationFlow:collectionContentRemoveFlow";
    private final static String COLLECTION_FLOW = "destinationFlow:collectionFlow";
    private final static String COLLECTION_REMOVE_FLOW = "destinationFlow:collectionRemoveFlow";

    /**
     * Injected through setMongoTemplate; every read, save and drop in this class goes through it.
     */
    private MongoTemplate mongoTemplate;

    /**
     * Name of the Mongo collection that holds all records, set through setCollectionName and
     * passed to every template call.
     */
    private String       mongoCollectionName;

    /**
     * Receives the CollectionEvent objects built by the two reportEvent overloads.
     */
    private EventBus     eventBus;

    public MongoDbBasedCollectionService() {
        // Passes the service identifier and version to ServiceBase; reportEvent later reads the
        // identifier back through getServiceId.
        super("synat-collections", "1.0.0");
    }

    @Override
    @RequiresServiceRole(roleName = "WRITE")
    public String addCollection(CollectionData collectionData, String executorId) {

        // Clearing the id lets Mongo generate a new one on insert, so a caller cannot pick or
        // overwrite an existing record's id. Creation and modification times start out equal.
        collectionData.setId(null);
        collectionData.setCreationTimestamp(new Date());
        collectionData.setModifyTimestamp(collectionData.getCreationTimestamp());

        ElementCollection collection = convert(collectionData, executorId);

        // MongoTemplate.insert writes the generated identifier back into the mapped object, which
        // is why the id is read from collection after this call and not from collectionData.
        mongoTemplate.insert(collection, mongoCollectionName);

        String collectionId = collection.getId();
        reportEvent(collectionId, false, COLLECTION_FLOW);

        return collection.getId();
    }

    @RequiresServiceRole(roleName = "READ")
    public CollectionData fetchCollection(String collectionId) {

        // Returns null for an unknown id instead of throwing, unlike the editor lookups used by
        // the write methods.
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);

        if (record == null)
            return null;

        return convertToCollectionData(record);
    }

    /**
     * Keeps the order of the input list, so a sort done before the call carries over into the
     * result.
     */
    protected List<CollectionData> convert(List<ElementCollection> items) {
        List<CollectionData> result = new LinkedList<CollectionData>();
        for (ElementCollection item : items) {
            result.add(convertToCollectionData(item));
        }

        return result;
    }

    /**
     * Pairs each collection with the attachment entry for elementId. The entry is null when the
     * record does not list that element.
     */
    protected List<CollectionWithDocumentData> convertWithDocument(List<ElementCollection> items, String elementId) {
        List<CollectionWithDocumentData> result = new LinkedList<CollectionWithDocumentData>();
        for (ElementCollection item : items) {
            CollectionWithDocumentData collection = new CollectionWithDocumentData(convertToCollectionData(item));
            collection.setDocument(extractsCollectionDocumentData(item, elementId));
            result.add(collection);
        }

        return result;
    }

    /**
     * Builds a fresh record from caller data. Attached documents are not copied here, so
     * updateCollection has to restore them from the stored record.
     */
    protected ElementCollection convert(CollectionData data, String executorId) {

        ElementCollection collection = new ElementCollection();
        collection.setId(data.getId());
        collection.setDescription(data.getDescription());
        collection.setName(data.getName());
        collection.setVisibility(data.getVisibility());
        collection.setType(data.getType());
        collection.setCreationTimestamp(data.getCreationTimestamp());
        collection.setModifyTimestamp(data.getModifyTimestamp());
        // The disciplines array must not be null, or Arrays.asList throws. Duplicates collapse in
        // the set, so {"math","math","physics"} is stored as two entries.
        collection.setDisciplines(new HashSet<String>(Arrays.asList(data.getDisciplines())));
        // add keywords
        for (KeywordsData kd : data.getKeywords()) {
            // A keyword group whose content string is blank is dropped. Each kept group is stored
            // under the bibliographic code of its language, and convertToCollectionData maps that
            // code back through YLanguage.byCode.
            if (StringUtils.isNotBlank(kd.getContentString())) {
                collection.getKeywords().add(new KeywordSet(kd.getLanguage().getyLanguage().getBibliographicCode(), (Collection) kd.getData()));
            }
        }
        // add users
        for (CollectionUserData contributor : data.getUsers()) {
            // Users with a blank id are skipped, so they never get a role that the editor or user
            // queries could match.
            if (StringUtils.isNotBlank(contributor.getUserId())) {
                collection.getAssignedUsers().add(new CollectionUser(contributor.getUserId(), contributor.getRole()));
            }
        }

        return collection;
    }

    protected CollectionData convertToCollectionData(ElementCollection collection) {

        if (collection == null)
            return null;

        // The factory supplies the id and name. The checks below keep factory defaults where the
        // record has no value.
        CollectionData collectionData = new BriefDataFactory().createCollectionData(collection.getId(), collection.getName());

        // A null description is left unset rather than copied, so any default from the factory
        // remains.
        if (collection.getDescription() != null)
            collectionData.setDescription(collection.getDescription());

        collectionData.setVisibility(collection.getVisibility());
        collectionData.setType(collection.getType());

        for (KeywordSet ks : collection.getKeywords()) {
            collectionData.getKeywords().add(new KeywordsData(new LanguageData(YLanguage.byCode(ks.getLanguage())), ks.getKeywords()));
        }

        for (CollectionUser user : collection.getAssignedUsers()) {
            collectionData.addUser(user.getId(), user.getRole());
        }

        collectionData.setCreationTimestamp(collection.getCreationTimestamp());
        collectionData.setModifyTimestamp((collection.getModifyTimestamp()));
        collectionData.setDisciplines(collection.getDisciplines().toArray(new String[collection.getDisciplines().size()]));
        // Every converted collection is marked with COLLECTION display options, whatever its type.
        collectionData.setDisplayOptions(DisplayOptions.COLLECTION);

        return collectionData;

    }

    /**
     * StringUtils.equals is null-safe, so a null documentId matches only an attachment whose id is
     * also null. The first match wins, and null is returned when nothing matches.
     */
    protected CollectionDocumentData extractsCollectionDocumentData(ElementCollection collection, String documentId) {

        if (collection == null)
            return null;

        for (AttachedDocument document : collection.getAttachedDocuments()) {
            if (StringUtils.equals(document.getDocumentId(), documentId)) {
                return new CollectionDocumentData(document.getDocumentId(), document.getType(), document.getDescription(), document.getAttachedByUserId());
            }
        }

        return null;
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionData> listRecentAvailableCollections(int limit) {

        return new ArrayList<CollectionData>();
    }

    @RequiresServiceRole(roleName = "WRITE")
    public void deleteCollection(String collectionId, String executorId) {
        // Throws NotFoundException for an unknown id. It returns null when the collection exists
        // but the executor is not an editor, and that case becomes the CollectionServiceException
        // below.
        ElementCollection record = getElementCollectionForEditor(collectionId, executorId);
        if (record == null)
            throw new CollectionServiceException("Removing collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.", collectionId,
                    executorId);

        // The record is removed first, and then events are sent: one content-remove event per
        // attached document, followed by the collection-remove event.
        mongoTemplate.remove(record, mongoCollectionName);
        Set<AttachedDocument> docs = record.getAttachedDocuments();
        for (AttachedDocument doc : docs) {
            reportEvent(collectionId, doc.getDocumentId(), doc.getType(), true, COLLECTION_CONTENT_REMOVE_FLOW);
        }
        reportEvent(collectionId, true, COLLECTION_REMOVE_FLOW);
        // A collection can itself be attached as a document to other collections. This call strips
        // it from each of them, and each strip publishes its own content-remove event.
        removeElementFromAllCollections(collectionId);
    }

    @RequiresServiceRole(roleName = "WRITE")
    public boolean attachDocument(String collectionId, String documentId, CollectionDocumentType type, String description,
            String executorId) throws CollectionServiceException {
        // A collection may not contain itself. When the two ids are equal, the method returns
        // false before any database access.
        if (StringUtils.equals(collectionId, documentId)) {
            return false;
        }
        ElementCollection record = getElementCollectionForEditor(collectionId, executorId);
        if (record == null)
            throw new CollectionServiceException("Attaching document '{}' to collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.",
                    documentId, collectionId, executorId);

        // An attachment already present is not added again or updated; the method returns false
        // and leaves the record untouched.
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId))
                return false;
        }
        record.getAttachedDocuments().add(new AttachedDocument(documentId, description, type, executorId));
        record.setModifyTimestamp(new Date());
        // save replaces the whole stored record with this in-memory copy, including the new
        // attachment and the timestamp.
        mongoTemplate.save(record, mongoCollectionName);
        reportEvent(collectionId, documentId, type, false, COLLECTION_CONTENT_FLOW);
        return true;
    }

    @RequiresServiceRole(roleName = "WRITE")
    public boolean editAttachment(String collectionId, String documentId, CollectionDocumentType type, String description,
            String executorId) throws CollectionServiceException {
        // Uses the same self-reference rule as attachDocument.
        if (StringUtils.equals(collectionId, documentId)) {
            return false;
        }
        ElementCollection record = getElementCollectionForEditor(collectionId, executorId);
        if (record == null)
            throw new CollectionServiceException("Editing attachments in collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.",
                    collectionId, executorId);

        boolean modified = false;
        // Only the description changes; the stored type of the attachment is kept. The type passed
        // in is used only for the event.
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId)) {
                doc.setDescription(description);
                modified = true;
                break;
            }
        }
        // When no attachment has this id, the method returns false with no save and no event.
        if (!modified)
            return false;
        record.setModifyTimestamp(new Date());
        mongoTemplate.save(record, mongoCollectionName);
        reportEvent(collectionId, documentId, type, false, COLLECTION_CONTENT_FLOW);
        return true;
    }

    @Deprecated
    @RequiresServiceRole(roleName = "WRITE")
    public boolean attachDocument(String collectionId, String documentId, String description, String executorId) throws CollectionServiceException {
        throw new NotImplementedException("Not Implemented. Use attacheDocument method with additional parameter 'type'");
    }

    @RequiresServiceRole(roleName = "WRITE")
    public void removeDocument(String collectionId, String documentId, String executorId) {
        ElementCollection record = getElementCollectionForEditor(collectionId, executorId);
        if (record == null)
            throw new CollectionServiceException("Removing document '{}' from collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.",
                    documentId, collectionId, executorId);

        // The access check is done here; the protected overload below trusts the record it
        // receives.
        removeDocument(record, documentId);
    }

    protected void removeDocument(ElementCollection elementCollection, String documentId) {
        if (elementCollection == null)
            return;

        // Removes only the first matching attachment. The break right after the removal keeps the
        // loop from advancing its iterator over the modified set, which would otherwise fail. The
        // record is saved and an event sent only when a match was found.
        for (AttachedDocument doc : elementCollection.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId)) {
                elementCollection.getAttachedDocuments().remove(doc);
                elementCollection.setModifyTimestamp(new Date());
                mongoTemplate.save(elementCollection, mongoCollectionName);
                String collectionId = elementCollection.getId();
                reportEvent(collectionId, documentId, doc.getType(), true, COLLECTION_CONTENT_REMOVE_FLOW);
                break;
            }
        }
    }

    @RequiresServiceRole(roleName = "WRITE")
    public void removeAllDocuments(String collectionId, String executorId) throws CollectionServiceException {

        ElementCollection record = getElementCollectionForEditor(collectionId, executorId);
        if (record == null)
            throw new CollectionServiceException("Removing documents from collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.",
                    collectionId, executorId);

        // The set is copied before clearing so that each removed attachment can still be reported
        // after the save. All events follow the single save.
        Set<AttachedDocument> docs = new HashSet<AttachedDocument>(record.getAttachedDocuments());
        record.getAttachedDocuments().clear();
        record.setModifyTimestamp(new Date());
        mongoTemplate.save(record, mongoCollectionName);
        for (AttachedDocument doc : docs) {
            reportEvent(collectionId, doc.getDocumentId(), doc.getType(), true, COLLECTION_CONTENT_REMOVE_FLOW);
        }

    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionData> listEditableCollections(String userId) {
        // elemMatch requires the id and the EDITOR role to be on the same user entry. Without it,
        // one user's id and another user's role could combine to match.
        Query query = new Query(Criteria.where(F_USERS)
                .elemMatch(Criteria.where(F_USER_ID).is(userId).and(F_USER_ROLE).is(CollectionRole.EDITOR.name())));

        List<ElementCollection> items = mongoTemplate.find(query, ElementCollection.class, mongoCollectionName);
        Iterator<ElementCollection> iterator = items.iterator();
        while (iterator.hasNext()) {
            ElementCollection elementCollection = iterator.next();
            // Drops records whose type equals the type name of any SpecialCollectionType, so only
            // ordinary collections are listed. Iterator.remove is used because the list is changed
            // while it is being walked.
            for (SpecialCollectionType collectionType : SpecialCollectionType.values()) {
                if (collectionType.getTypeName().equals(elementCollection.getType())) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Sorts by ElementCollection's own natural ordering before conversion; convert keeps this
        // order.
        Collections.sort(items);

        return convert(items);
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionData> listRecentAvailableCollections(String userId, int limit) {

        return new ArrayList<CollectionData>();
    }

    @Override
    @RequiresServiceRole(roleName = "WRITE")
    public void removeElementFromAllCollections(String elementId) {
        // Each matching collection is saved separately, and each publishes its own content-remove
        // event.
        List<ElementCollection> collections = getAllCollectionsWithElement(elementId);
        for (ElementCollection ec : collections) {
            removeDocument(ec, elementId);
        }
    }

    @Override
    @RequiresServiceRole(roleName = "READ")
    public CollectionData fetchSpecialCollection(String userId, String type) {
        // Matches a collection of the given type in which the user appears in any role. findOne
        // returns one such record, and null passes through convertToCollectionData as null.
        Query query = new Query(Criteria.where(F_USERS_ID).is(userId).andOperator(Criteria.where(F_COLLECTION_TYPE).is(type)));

        ElementCollection elementCollection = mongoTemplate.findOne(query, ElementCollection.class, mongoCollectionName);
        return convertToCollectionData(elementCollection);
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionData> listAllCollectionsWithElement(String elementId) {
        List<ElementCollection> items = getAllCollectionsWithElement(elementId);
        return convert(items);
    }

    protected List<ElementCollection> getAllCollectionsWithElement(String elementId) {
        // Collections are matched by attachment only, with no check on visibility or user.
        Query query = new Query(Criteria.where(F_ATTACHED_DOCUMENT_ID).is(elementId));
        return mongoTemplate.find(query, ElementCollection.class, mongoCollectionName);
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionWithDocumentData> listPublicCollectionsWithElement(String elementId) {
        // take all public collections containing the element
        Criteria criteria = Criteria.where(F_ATTACHED_DOCUMENT_ID).is(elementId).andOperator(Criteria.where(F_COLLECTION_VISIBILITY).is(CollectionVisibility.PUBLIC.name()));

        Query query = new Query(criteria);
        List<ElementCollection> items = mongoTemplate.find(query, ElementCollection.class, mongoCollectionName);

        return convertWithDocument(items, elementId);
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionWithDocumentData> listBrowsableCollectionsWithElement(String elementId, String userId) {

        // ne on the array path matches only records where no assigned user has this id. This keeps
        // the user's own public collections out of the first list, so they are not returned twice
        // when the second query also matches them.
        Criteria criteriaForPublic = Criteria.where(F_ATTACHED_DOCUMENT_ID).is(elementId)
                .andOperator(Criteria.where(F_COLLECTION_VISIBILITY).is(CollectionVisibility.PUBLIC.name()), Criteria.where(F_USERS_ID).ne(userId));
        // The user's own collections of type userCollection are included whatever their
        // visibility.
        Criteria criteriaForUser = Criteria.where(F_ATTACHED_DOCUMENT_ID).is(elementId)
                .andOperator(Criteria.where(F_USERS_ID).is(userId), Criteria.where(F_COLLECTION_TYPE).is("userCollection"));

        Query query = new Query(criteriaForPublic);
        List<ElementCollection> items = mongoTemplate.find(query, ElementCollection.class, mongoCollectionName);

        query = new Query(criteriaForUser);
        // The result lists public collections of other users first, then the user's own
        // collections, each part in the order Mongo returns it.
        items.addAll(mongoTemplate.find(query, ElementCollection.class, mongoCollectionName));

        return convertWithDocument(items, elementId);
    }

    @RequiresServiceRole(roleName = "READ")
    public List<String> getCollectionContentIds(String collectionId) {

        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);
        List<String> result = new ArrayList<String>();
        // The ids come out in the iteration order of the attachment set.
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            result.add(doc.getDocumentId());
        }
        return result;
    }

    @RequiresServiceRole(roleName = "READ")
    public boolean checkIfContainsElement(String collectionId, String documentId) {
        // An unknown collection gives false instead of an exception.
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);
        if (record == null)
            return false;
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId))
                return true;
        }
        return false;
    }

    @RequiresServiceRole(roleName = "READ")
    public String getContentDescription(String collectionId, String documentId) {

        // Unlike checkIfContainsElement, a missing collection throws here. A null result can mean
        // the document is not attached or that its stored description is null.
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);
        if (record == null)
            throw new CollectionServiceException("Getting document '{}' from collection '{}' failed. Collection doesn't exist.", documentId, collectionId);
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId)) {
                return doc.getDescription();
            }
        }

        return null;
    }

    /**
     * Returns the id of the user who attached the document, or null when it is not attached. A
     * missing collection throws, as in getContentDescription.
     */
    public String getAttachedContentUserId(String collectionId, String documentId) {
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);
        if (record == null) {
            throw new CollectionServiceException("Getting document '{}' from collection '{}' failed. Collection doesn't exist.", documentId, collectionId);
        }
        for (AttachedDocument doc : record.getAttachedDocuments()) {
            if (doc.getDocumentId().equals(documentId)) {
                return doc.getAttachedByUserId();
            }
        }

        return null;
    }

    @Override
    @RequiresServiceRole(roleName = "READ")
    public boolean validateHasRights(String collectionId, String userId) {

        // True when the collection is public or the user is assigned to it in any role. An unknown
        // collection id throws NotFoundException rather than returning false.
        ElementCollection record = getElementCollectionForUser(collectionId, userId);

        if (record != null) {
            return true;
        }

        return false;
    }

    @RequiresServiceRole(roleName = "READ")
    public List<CollectionData> listChildCollections(String parentId) {
        // TODO implement method
        throw new RuntimeException("Not Implemented");
    }

    @RequiresServiceRole(roleName = "READ")
    public boolean validateCollectionExists(String collectionId) {
        // Plain existence check, with no role or visibility rule.
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);
        return record != null;
    }

    @RequiresServiceRole(roleName = "WRITE")
    public void updateCollection(CollectionData collectionData, String executorId) {

        // Only the modification time is refreshed. The creation time and every other field come
        // from the caller's data and replace the stored values on save, so the assigned users
        // become exactly those in collectionData.
        collectionData.setModifyTimestamp(new Date());
        ElementCollection collection = convert(collectionData, executorId);

        String collectionId = collectionData.getId();
        // The executor must be an editor of the stored record, which is checked before the users
        // from collectionData are written.
        ElementCollection originalCollection = getElementCollectionForEditor(collectionId, executorId);
        if (originalCollection == null) {
            throw new CollectionServiceException("Updating collection '{}' by user '{}' failed. Collection doesn't exist or user doesn't have access.", collectionId,
                    executorId);
        }

        // Attachments are kept from the stored record, because they cannot be set through
        // CollectionData.
        collection.setAttachedDocuments(originalCollection.getAttachedDocuments());

        mongoTemplate.save(collection, mongoCollectionName);

        reportEvent(collectionId, false, COLLECTION_FLOW);
    }

    /**
     * The first lookup tells a missing collection (NotFoundException) apart from missing rights
     * (null). The query then applies the same single-entry id-and-EDITOR match as
     * listEditableCollections.
     */
    private ElementCollection getElementCollectionForEditor(String collectionId, String userId) {

        checkElementCollection(collectionId);

        Query query = new Query(Criteria.where(F_COLLECTION_ID).is(collectionId)
                .andOperator(Criteria.where(F_USERS).elemMatch(Criteria.where(F_USER_ID).is(userId).and(F_USER_ROLE).is(CollectionRole.EDITOR.name()))));

        return mongoTemplate.findOne(query, ElementCollection.class, mongoCollectionName);
    }

    private ElementCollection getElementCollectionForUser(String collectionId, String userId) {

        checkElementCollection(collectionId);

        // A public collection is returned to anyone, including a null userId.
        Criteria criteriaForPublic = Criteria.where(F_COLLECTION_ID).is(collectionId)
                .andOperator(Criteria.where(F_COLLECTION_VISIBILITY).is(CollectionVisibility.PUBLIC.name()));

        Query query = new Query(criteriaForPublic);
        ElementCollection item = mongoTemplate.findOne(query, ElementCollection.class, mongoCollectionName);

        // For a non-public collection, the user must be listed among its assigned users; the role
        // does not matter. With a null userId, only public collections are found.
        if (item == null && userId != null) {
            Criteria criteriaForUser = Criteria.where(F_COLLECTION_ID).is(collectionId)
                    .andOperator(Criteria.where(F_USERS_ID).is(userId));
            query = new Query(criteriaForUser);
            item = mongoTemplate.findOne(query, ElementCollection.class, mongoCollectionName);
        }

        return item;
    }

    private void checkElementCollection(String collectionId) {
        // Costs an extra read before every editor or user lookup; its only output is the
        // NotFoundException.
        ElementCollection record = mongoTemplate.findById(collectionId, ElementCollection.class, mongoCollectionName);

        if (record == null) {
            throw new NotFoundException(collectionId);
        }

    }

    protected void reportEvent(String collectionId, String contentId, CollectionDocumentType contentType, boolean wasDeleted, String... tags) {
        Date timestamp = new Date();
        String sourceService = getServiceId();
        // contentType must not be null, since its enum name is taken. Each caller passes exactly
        // one flow tag.
        CollectionEvent event = new CollectionEvent(timestamp, sourceService, collectionId, contentId, contentType.name(), wasDeleted, tags);
        eventBus.reportEvent(event);
    }

    protected void reportEvent(String collectionId, boolean wasDeleted, String... tags) {
        Date timestamp = new Date();
        String sourceService = getServiceId();
        // Collection-level event: content id and type are null because no single document is
        // involved.
        CollectionEvent event = new CollectionEvent(timestamp, sourceService, collectionId, null, null, wasDeleted, tags);
        eventBus.reportEvent(event);
    }

    @Override
    public void initializeResources() {
    }

    @Override
    public void upgradeResources() {
    }

    @Override
    public ResourcesValidationResult validateResources() {
        // Always reports VALID without querying Mongo.
        return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID);
    }

    @Override
    public void dropResources() {
        // Deletes the whole Mongo collection and every record in it, across all users.
        mongoTemplate.dropCollection(mongoCollectionName);
    }

    @Required
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Required
    public void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    @Required
    public void setCollectionName(String collectionName) {
        this.mongoCollectionName = collectionName;
    }

}

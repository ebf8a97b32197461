/*
 * Manages user collections as published repository elements, and records who belongs to each
 * collection and what it holds as annotations whose target is the collection id. Adding a
 * collection publishes it and writes one "collectionUserAffiliation" annotation per contributor.
 * Each such annotation is tagged with "userid:" plus the id and a role tag. Attaching a document
 * writes a "collectionContent" annotation tagged with "documentid:" plus the id. Removal never
 * erases annotations: it updates their state to "deleted", and every list query asks the
 * annotation service for the newest annotations whose state is not "deleted". Each operation that
 * changes an existing collection first runs the same affiliation query to require the author or
 * redactor role (the author role alone for deletion), and only then acts.
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix.COLLECTION_AUTHOR_TYPE;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix.COLLECTION_OBSERVERS_TYPE;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix.COLLECTION_REDACTORS_TYPE;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix.DOCUMENT_ID;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix.USER_ID;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationUpdateReason.ANN_UPDATE_REASON_DELETED;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationUpdateReason.ANN_UPDATE_REASON_DOCUMENT_DELETED;
import static pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationUpdateReason.ANN_UPDATE_REASON_USER_DELETED;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.PublicationData;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;
import pl.edu.sybeto.synat.tools.id.IdentifierGenerator;
import pl.edu.sybeto.synat.tools.id.UUIDGenerator;

/**
 * Class for managing collections of user, based on annotations
 *
 */
public class AnnotationBasedCollectionService implements CollectionService, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(AnnotationBasedCollectionService.class);
        
    /* services */
    private AnnotationService annotationService;
    /**
     * Supplies collection and document metadata; its fetch also serves as the existence check in
     * validateCollectionExists.
     */
    private RepositoryFacade repositoryFacade;
    /**
     * Publishes new collections to obtain their ids, and removes their content when a collection
     * is deleted.
     */
    private PublishingService publishingService;
    /**
     * Used only by attachDocument, to warn the user when a document is already in the collection.
     */
    private NotificationService notificationService;

    /* generators */
    private IdentifierGenerator identifierGenerator = new UUIDGenerator();

    /* constants */
    private static final String COLLECTION_ID_PREFIX = "urn:collection:";

    /**
     * Public entry point, guarded so that only an author or redactor of the collection can add
     * users; the role string is stored as a tag exactly as given, with no mapping.
     */
    public void attachUser(String userId, String role, String collectionId, String executorId) {
        validateUserCanWrite(collectionId, executorId);
        internalAttachUser(userId, role, collectionId, executorId);
    }

    /**
     * Does no permission check, so addCollection can attach the first contributors; a check here
     * would fail because the new collection has no affiliations yet.
     */
    private void internalAttachUser(String userId, String role, String collectionId, String executorId) {
        Annotation ann = new Annotation();
        // Annotation ids reuse the collection prefix followed by a freshly generated identifier,
        // so each affiliation gets its own id.
        ann.setId(COLLECTION_ID_PREFIX + identifierGenerator.generate());
        ann.setType("collectionUserAffiliation");
        ann.setState("new");
        // Two tags: for user "u1" as author this gives ["userid:u1", "collectionAuthor"], which
        // listCollectionByUser and the role tag conditions later match.
        ann.setTags(Arrays.asList(new String[] { USER_ID + userId, role }));
        AnnotationBody body = new AnnotationBody();
        body.setType("collectionUserAffiliation");
        ann.setBody(body);
        // The collection id becomes the annotation target, which TARGET conditions filter on and
        // getCollectionId reads back.
        annotationService.addAnnotation(ann, collectionId, executorId);
    }

    /**
     * Marks every live affiliation of the user on this collection as deleted, whatever its role,
     * so a user holding two roles loses both.
     */
    public void removeUser(String userId, String collectionId, String executorId) {
        validateUserCanWrite(collectionId, executorId);
        AnnotationCondition cond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId,
                AnnotationCondition.Type.EQUAL);
        List<AnnotationData> annData = listCollectionByUser(userId, cond);
        if (annData.size() != 1) {
        }
        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            // The state is changed instead of removing the annotation, so that the NOT_EQUAL
            // "deleted" filter in the list methods hides it from then on.
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, ANN_UPDATE_REASON_USER_DELETED);
        }
    }

    @Override
    public String addCollection(CollectionData collectionData, String executorId) {
        // The id returned by publishing becomes the target of all the affiliation annotations
        // created below.
        String collectionId = this.publishingService.publishElement(collectionData);

        for (YContributor contributor : collectionData.getUsers()) {
            String userRole;
            // Contributor roles map to tags: "author" to the author tag, "editor" to the redactors
            // tag, and any other role, including null, to the observers tag; comparing from the
            // literal side keeps a null role from failing.
            if ("author".equals(contributor.getRole())) {
                userRole = COLLECTION_AUTHOR_TYPE;
            } else if ("editor".equals(contributor.getRole())) {
                userRole = COLLECTION_REDACTORS_TYPE;
            } else {
                userRole = COLLECTION_OBSERVERS_TYPE;
            }
            internalAttachUser(UserProfileTransformer.getUserId(contributor), userRole, collectionId, executorId);
        }
        return collectionId;
    }

    @Override
    public ElementMetadata fetchCollection(String collectionId) {
        return this.repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
    }

    /**
     * Makes one repository fetch per annotation, in the annotation order, and keeps duplicates; a
     * user tagged both author and redactor on one collection gets that collection twice.
     */
    private List<ElementMetadata> fetchCollections(List<AnnotationData> annData) {
        List<ElementMetadata> list = new ArrayList<ElementMetadata>();
        for (AnnotationData annD : annData) {
            String collectionId = getCollectionId(annD);
            ElementMetadata metadata = this.repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
            list.add(metadata);
        }
        return list;
    }

    /**
     * The id read from each annotation's tag is a document id, not a collection id, despite the
     * local variable name.
     */
    private List<ElementMetadata> fetchDocuments(List<AnnotationData> annData) {
        List<ElementMetadata> list = new ArrayList<ElementMetadata>();
        for (AnnotationData annD : annData) {
            String collectionId = getDocumentId(annD);
            ElementMetadata metadata = this.repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
            list.add(metadata);
        }
        return list;
    }

    @Override
    public List<ElementMetadata> getCollections(String userId) {
        // Lists the collections where the user is author or redactor; observer affiliations are
        // left out.
        List<AnnotationData> annData = listCollectionByUser(userId, new AnnotationTagCondition(COLLECTION_AUTHOR_TYPE));
        annData.addAll(listCollectionByUser(userId,
                new AnnotationTagCondition(COLLECTION_REDACTORS_TYPE)));
        return fetchCollections(annData);
    }

    @Override
    public List<ElementMetadata> getCollections(String userId, String role) {
        // The role is used directly as a tag, so callers must pass a tag constant such as
        // "collectionObservers", not a contributor role like "editor".
        List<AnnotationData> annData = listCollectionByUser(userId, new AnnotationTagCondition(role));
        return fetchCollections(annData);
    }

    @Override
    public List<ElementMetadata> getCollectionsWithElement(String elementId) {
        // Finds live content annotations for the document across all collections, then resolves
        // each one's target into collection metadata.
        List<AnnotationData> annData = listCollectionWithContent(elementId);
        return fetchCollections(annData);
    }

    @Override
    public MetadataSearchResults searchCollection(String query, int first, int count) {
        throw new NotImplementedException();
    }

    @Override
    public void deleteCollection(String collectionId, String executorId) {
        // Validation comes before the publishing removal, because the existence check fetches the
        // collection's metadata.
        validateUserCanDelete(collectionId, executorId);
        this.publishingService.removeContent(collectionId, null);

        // Only "collectionContent" annotations are marked deleted here; the collection's user
        // affiliation annotations keep their state.
        List<AnnotationData> annData = listCollectionContents(collectionId);

        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, ANN_UPDATE_REASON_DELETED);
        }
    }

    @Override
    public List<BriefElementData> getCollectionContent(String collectionId) {
        List<BriefElementData> result = new ArrayList<BriefElementData>();
        List<AnnotationData> annData = listCollectionContents(collectionId);
        for (ElementMetadata metadata : fetchDocuments(annData)) {
            BriefElementData document = new PublicationData((YElement) metadata.getContent());
            result.add(document);
        }
        return result;
    }

    @Override
    public void attachDocument(String collectionId, String documentId, String executorId) {
        validateUserCanWrite(collectionId, executorId);
        // A document that is already present produces a localized warning and a normal return, not
        // an exception.
        if (checkIfContainsElement(collectionId, documentId)) {
            this.notificationService.publishLocalizedNotification(NotificationLevel.WARN,
                    "msg.collection.containsDocument");
            return;
        }
        Annotation ann = new Annotation();
        ann.setId(COLLECTION_ID_PREFIX + identifierGenerator.generate());
        ann.setType("collectionContent");
        ann.setState("new");
        // A single tag, for example "documentid:d7", identifies the document. The body also
        // carries the id, but getDocumentId and the content conditions read only the tag.
        ann.setTags(Collections.singletonList(DOCUMENT_ID + documentId));
        AnnotationBody body = new AnnotationBody();
        body.setContent(documentId);
        body.setType("collectionContent");
        ann.setBody(body);
        annotationService.addAnnotation(ann, collectionId, executorId);
    }

    @Override
    public void removeDocument(String collectionId, String documentId, String executorId) {
        validateUserCanWrite(collectionId, executorId);
        // Every live content annotation of this collection that carries the document's tag is
        // marked deleted.
        AnnotationCondition cond = new AnnotationTagCondition(DOCUMENT_ID + documentId);
        List<AnnotationData> annData = listCollectionContents(collectionId, cond);
        if (annData.size() != 1) {
        }
        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, ANN_UPDATE_REASON_DOCUMENT_DELETED);
        }
    }

    /* list methods */

    private List<AnnotationData> listCollectionContents(String collectionId,
            AnnotationCondition... conditions) {
        // The three base conditions select live content annotations of one collection; any extra
        // conditions passed in are appended after them.
        AnnotationCondition idCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId,
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE, "deleted",
                AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "collectionContent",
                AnnotationCondition.Type.EQUAL);

        // The cast works because commons-lang ArrayUtils.addAll builds its result with the
        // component type of the first array; with no extra conditions, the result holds just the
        // three base conditions.
        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { idCond, stateCond,
                typeCond }, conditions);
        return annotationService.listNewestAnnotations(newConditions);
    }

    /**
     * There is no target condition, so this matches content annotations for the document in every
     * collection.
     */
    private List<AnnotationData> listCollectionWithContent(String documentId,
            AnnotationCondition... conditions) {
        AnnotationCondition contentCond = new AnnotationTagCondition(DOCUMENT_ID + documentId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE, "deleted",
                AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "collectionContent",
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { contentCond, stateCond,
                typeCond }, conditions);
        return annotationService.listNewestAnnotations(newConditions);
    }

    /**
     * Selects live affiliation annotations carrying the user's tag; callers add target or role tag
     * conditions to narrow the result.
     */
    private List<AnnotationData> listCollectionByUser(String userId, AnnotationCondition... conditions) {
        AnnotationCondition userCond = new AnnotationTagCondition(USER_ID + userId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE, "deleted",
                AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "collectionUserAffiliation",
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { userCond, stateCond,
                typeCond }, conditions);
        return annotationService.listNewestAnnotations(newConditions);
    }

    /* extract methods */
    
    private String getCollectionId(AnnotationData annD) {
        // Every annotation in this service is added with the collection id as its target.
        return annD.getTargetId();
    }

   /**
    * Returns the text after the prefix of the first tag that starts with "documentid:", so
    * "documentid:d7" gives "d7"; returns null when no tag has the prefix.
    */
   private String getDocumentId(AnnotationData annD) {
        // documentId has id in tags
       for (String tag : annD.getAnnotation().getTags()) {
           if (tag.startsWith(CollectionAnnotationTagPrefix.DOCUMENT_ID)) {
               return tag.substring(CollectionAnnotationTagPrefix.DOCUMENT_ID.length());
            }
        }
        return null;
    }

    /* validation methods */
    
    public void validateCollectionExists(String collectionId) {
        // The fetched metadata is discarded and nothing else is checked, so any failure for an
        // unknown id has to come from the fetch itself.
        this.repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
    }
    
    /**
     * Only an affiliation tagged as author on this exact collection permits deletion; redactors
     * and observers get a GeneralBusinessException.
     */
    public void validateUserCanDelete(String collectionId, String userId) {
        validateCollectionExists(collectionId);
        AnnotationCondition colectCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET,
                collectionId, AnnotationCondition.Type.EQUAL);
        List<AnnotationData> annData = listCollectionByUser(userId, colectCond, new AnnotationTagCondition(
                COLLECTION_AUTHOR_TYPE));
        if (annData.isEmpty()) {
            throw new GeneralBusinessException("User {} can not delete {}", userId, collectionId);
        }
    }

    /**
     * Runs two queries, one for the redactor tag and one for the author tag, and throws only when
     * both come back empty; an observer affiliation alone is rejected.
     */
    public void validateUserCanWrite(String collectionId, String userId) {
        validateCollectionExists(collectionId);
        AnnotationCondition colectCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET,
                collectionId, AnnotationCondition.Type.EQUAL);
        List<AnnotationData> annData = listCollectionByUser(userId, colectCond, new AnnotationTagCondition(
                COLLECTION_REDACTORS_TYPE));
        List<AnnotationData> annDataA = listCollectionByUser(userId, colectCond, new AnnotationTagCondition(
                COLLECTION_AUTHOR_TYPE));
        if (annData.isEmpty() && annDataA.isEmpty()) {
            throw new GeneralBusinessException("User {} can not write to {}", userId, collectionId);
        }
    }

    /**
     * Counts live content annotations of this collection tagged with the document id; returns true
     * only when the count is exactly 1.
     */
    @Override
    public boolean checkIfContainsElement(String collectionId, String documentId) {
        AnnotationCondition contentCond = new AnnotationTagCondition(DOCUMENT_ID + documentId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.STATE, "deleted",
                AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(
                AnnotationCondition.OnWhat.TYPE, "collectionContent",
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition idCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId,
                AnnotationCondition.Type.EQUAL);
        AnnotationCondition[] newConditions = new AnnotationCondition[] { contentCond, stateCond,
                typeCond, idCond };

        if (annotationService.countAllNewestValues(newConditions) == 1) {
            return true;
        }
        return false;
    }

    /* injection methods */
    
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setPublishingService(PublishingService publishingService) {
        this.publishingService = publishingService;
    }

    public void setAnnotationService(AnnotationService annotationService) {
        this.annotationService = annotationService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }
    
    /**
     * Runs after Spring injection and stops startup if the repository, publishing or notification
     * service is missing.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(this.repositoryFacade, "repositoryFacade required");
        Assert.notNull(this.publishingService, "publishingService required");
        Assert.notNull(this.notificationService, "notificationService required");
    }

    @Override
    public List<ElementMetadata> getCollectionsWithName(String collectionName) {
        List<ElementMetadata> result = new ArrayList<ElementMetadata>();
        // Takes the text before the first "$" as the user id; "\\$" is escaped because split takes
        // a regex. For "u1$My list", the collections of user "u1" are loaded, and only those whose
        // name text equals the whole string "u1$My list" are kept. A name without "$" is used
        // whole as the user id.
        for (ElementMetadata metadata : getCollections(collectionName.split("\\$")[0])) {
            YElement element = (YElement) metadata.getContent();
            if (element.getOneName().getText().equals(collectionName)) {
                result.add(metadata);
            }
        }
        return result;
    }

    @Override
    public List<ElementMetadata> getCollections() {
        return null;
    }

}

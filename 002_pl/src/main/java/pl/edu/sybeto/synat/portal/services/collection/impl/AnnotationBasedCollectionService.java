/*
 * Keeps user collections as repository elements and records who belongs to each collection and
 * which documents it holds as annotations whose target is the collection id. Affiliation
 * annotations carry userId:, collectionUserRole: and collectionType: tags, and content annotations
 * carry a documentId: tag; the list helpers query by these same tag strings, so the formats
 * written and read must stay in step. Removal is soft: annotations are set to state "deleted", and
 * every listing excludes that state. Reads turn affiliation or content annotations into ids, then
 * fetch element metadata from the repository, filtering by visibility and subclass tags where
 * needed. Writes first pass an existence and role check that queries the same affiliation
 * annotations.
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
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
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationSortCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * Annotation based collection service implementation.
 */
public class AnnotationBasedCollectionService implements CollectionService, InitializingBean {

    /**
     * Flow tag passed to addRootAnnotation when a document is attached.
     */
    private static final String COLLECTION_CONTENT_TAG = "destinationFlow:collectionContentFlow";

    /**
     * Flow tag used when content annotations are marked deleted, both by removeDocument and by
     * deleteCollection.
     */
    private static final String COLLECTION_CONTENT_REMOVE_TAG = "destinationFlow:collectionContentRemoveFlow";

    /**
     * Flow tag used both when an affiliation is added and when removeUser marks one deleted.
     */
    private static final String COLLECTION_USERS_TAG = "destinationFlow:collectionUsersFlow";

    /**
     * Flow tag used only by deleteCollection when it marks the collection's affiliations deleted.
     */
    private static final String COLLECTION_USERS_REMOVE_TAG = "destinationFlow:collectionUsersRemoveFlow";
    
    protected Logger logger = LoggerFactory.getLogger(AnnotationBasedCollectionService.class);

    private AnnotationService annotationService;

    private RepositoryFacade repositoryFacade;

    private PublishingService publishingService;

    /**
     * Each instance has its own generator; its output, joined to COLLECTION_ID_PREFIX, becomes the
     * id of every affiliation and content annotation created here.
     */
    private final IdentifierGenerator identifierGenerator = new UUIDGenerator();

    /**
     * Prefix for annotation ids, shared by affiliation and content annotations alike.
     */
    private static final String COLLECTION_ID_PREFIX = "urn:collection:";

    /** Roles of the affiliation annotations under the names of CollectionAnnotationTagPrefix. */
    private static final Map<String, String> ANNOTATION_ROLES = new HashMap<String, String>();

    static {
        // Keys are the prefix constants, values the role words stored in collectionUserRole: tags;
        // getCollections(userId, role) uses this to translate one into the other.
        ANNOTATION_ROLES.put(CollectionAnnotationTagPrefix.COLLECTION_AUTHOR_TYPE, "author");
        ANNOTATION_ROLES.put(CollectionAnnotationTagPrefix.COLLECTION_REDACTORS_TYPE, "redactor");
        ANNOTATION_ROLES.put(CollectionAnnotationTagPrefix.COLLECTION_OBSERVERS_TYPE, "observer");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachUser(final String userId, final String role, final String collectionType, final String collectionId, final String executorId) {

        // Requires the executor to hold an author or redactor affiliation on the collection before
        // any new affiliation is written.
        validateUserCanWrite(collectionId, executorId);

        internalAttachUser(userId, role, collectionType, collectionId, executorId);
    }

    /**
     * Writes the affiliation with no permission check, so callers decide whether a check is
     * needed.
     */
    private void internalAttachUser(final String userId, final String role, final String collectionType, final String collectionId, final String executorId) {

        AnnotationBody body = new AnnotationBody();
        body.setType("collectionUserAffiliation");
        Annotation ann = new Annotation(COLLECTION_ID_PREFIX + identifierGenerator.generate(), "new", "unknown", "collectionUserAffiliation", body);
        // These three tags are what listCollectionByUser and the role queries later match on, e.g.
        // userId "u1", role "redactor" and type "userCollection" yield "userId:u1",
        // "collectionUserRole:redactor", "collectionType:userCollection".
        ann.setTags(Arrays.asList("userId:" + userId, "collectionUserRole:" + role, "collectionType:" + collectionType));
        // The collection id is the annotation target, which is how TARGET conditions elsewhere
        // find this affiliation.
        annotationService.addRootAnnotation(ann, collectionId, executorId, COLLECTION_USERS_TAG);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUser(final String userId, final String collectionId, final String executorId) {

        validateUserCanWrite(collectionId, executorId);

        // Limits the user's affiliations to this collection; any role matches.
        AnnotationCondition cond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        List<AnnotationData> annData = listCollectionByUser(userId, cond);
        if (annData.size() != 1) {
            // TODO HANDLE ERROR!
        }

        // Every matching affiliation is marked deleted, whatever the count; with no match nothing
        // changes.
        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, "User deleted", COLLECTION_USERS_TAG);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String addCollection(CollectionData collectionData, String executorId) {

        // The id returned by publishing is the target used for all affiliations added below.
        String collectionId = publishingService.publishElement(collectionData);
        for (YContributor contributor : collectionData.getUsers()) {

            String userRole;

            // Contributor role "author" stays author, "editor" becomes redactor, and anything
            // else, null included, becomes observer.
            if ("author".equals(contributor.getRole())) {
                userRole = "author";
            } else if ("editor".equals(contributor.getRole())) {
                userRole = "redactor";
            } else {
                userRole = "observer";

            }

            // Calls internalAttachUser directly, so no write check runs against the new
            // collection; attachUser would first demand an author or redactor affiliation on it.
            internalAttachUser(UserProfileTransformer.getUserId(contributor), userRole, collectionData.getType(), collectionId, executorId);
        }

        return collectionId;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ElementMetadata fetchCollection(String collectionId) {

        // Passes a null second argument cast to Object to pick the fetch overload.
        return repositoryFacade.fetchElementMetadata(collectionId, (Object) null);

    }

    /**
     * Fetch list of public collections.
     *
     * @param annData
     * @return
     */
    private List<ElementMetadata> fetchPublicCollections(List<AnnotationData> annData) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();

        for (AnnotationData annD : annData) {

            // The collection id comes from the affiliation annotation itself.
            String collectionId = AnnotationBasedCollectionUtils.getCollectionId(annD);

            ElementMetadata metadata = repositoryFacade.fetchElementMetadata(collectionId, (Object) null);

            // StringUtils.equals returns false when either side is null, so a tag that yields null
            // excludes the collection rather than throwing.
            if (StringUtils.equals(ElementMetadata.findTag("objectVisibility:", metadata.getTags()), "public")
                    && StringUtils.equals(ElementMetadata.findTag("objectSubclass:", metadata.getTags()), "userCollection")) {
                list.add(metadata);
            }

        }

        return list;

    }

    /**
     * Fetch list of all collections.
     *
     * @param annData
     * @return
     */
    private List<ElementMetadata> fetchAllCollections(List<AnnotationData> annData) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();

        // Returns one entry per annotation, so a collection reached through two affiliations
        // appears twice.
        for (AnnotationData annD : annData) {

            String collectionId = AnnotationBasedCollectionUtils.getCollectionId(annD);

            ElementMetadata metadata;
			try {
				metadata = repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
			} catch (NotFoundException e) {
				// A missing repository element with a live affiliation is rebuilt from the
				// annotation's tags instead of being dropped.
				logger.warn("Collection data inconsistency for {}, regenerating data!", collectionId);
				
				String userId = null;
				String type = null;
				
				// If a prefix occurs more than once, the last such tag wins; if none occurs, the
				// value stays null.
				for (String tag : annD.getAnnotation().getTags()) {
					if (tag.startsWith("userId:")) {
						userId = tag.substring("userId:".length());
					} 
					if (tag.startsWith("collectionType:")) {
						type = tag.substring("collectionType:".length());
					} 
				}
				
				CollectionData cd = new CollectionData();
				cd.setId(collectionId);
				
				try {
					// Any exception here, such as for a null or unrecognised type, logs a warning
					// and skips this annotation, so the collection is left out of the result.
					cd.setName(SpecialCollectionType.fromString(type).getCollectionName(userId));
				} catch (Exception ex) {
					logger.warn("Cannot regenerate collection {} unknown collection type {}", collectionId, type);
					continue;
				}
				
				cd.setType(type);
				cd.setContentTypes(new ArrayList<String>());
				
				// The affiliated user is re-added as author with placeholder names.
				cd.addUser(UserProfileTransformer.transformUserProfieToYContributor(userId, "REGENERATED COLLECTION", "REGENERATED COLLECTION", "author"));
				// Regenerated collections are published hidden, so fetchPublicCollections, which
				// needs objectVisibility "public", never lists them.
				cd.setVisibility("hidden");
				
				publishingService.publishElement(cd);
				
				// Fetched again to get the metadata as stored after publishing; this fetch is
				// outside the try, so a further NotFoundException propagates to the caller.
				metadata = repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
				
			}

            list.add(metadata);

        }

        return list;

    }

    /**
     * Fetch list of collections and return only these that are public or
     * associated will be returned.
     *
     * @param annData associations annotations
     * @param userId id of a user which collection will be accessed
     * @return
     */
    private List<ElementMetadata> fetchCollections(List<AnnotationData> annData, String userId) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();

        for (AnnotationData annD : annData) {
            String collectionId = AnnotationBasedCollectionUtils.getCollectionId(annD);

            ElementMetadata metadata = repositoryFacade.fetchElementMetadata(collectionId, (Object) null);

            // Public collections pass without the association lookup, because the second operand
            // of || is evaluated only for non-public ones; either way the subclass must be
            // userCollection.
            if ((StringUtils.equals(ElementMetadata.findTag("objectVisibility:", metadata.getTags()), "public") || validateUserAssociated(collectionId, userId))
                    && StringUtils.equals(ElementMetadata.findTag("objectSubclass:", metadata.getTags()), "userCollection")) {
                list.add(metadata);
            }

        }

        return list;

    }

    /**
     * Fetch list of documents.
     *
     * @param annData
     * @return
     */
    private List<ElementMetadata> fetchDocuments(List<AnnotationData> annData) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();

        for (AnnotationData annD : annData) {
            // Takes the document id from the content annotation, not a collection id, despite the
            // variable name.
            String collectionId = AnnotationBasedCollectionUtils.getDocumentId(annD);

            ElementMetadata metadata = repositoryFacade.fetchElementMetadata(collectionId, (Object) null);
            list.add(metadata);

        }

        return list;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ElementMetadata> getUserCollections(String userId) {

        // The creation-date sort is applied only to the author query.
        AnnotationCondition defaultOrder = new AnnotationSortCondition(AnnotationCondition.OnWhat.CREATION_DATE, SortOrder.Direction.DESCENDING);
        AnnotationCondition userCollectionType = new AnnotationTagCondition("collectionType:userCollection");

        List<AnnotationData> annData = listCollectionByUser(userId, new AnnotationTagCondition("collectionUserRole:author"), userCollectionType, defaultOrder);
        // Redactor affiliations are appended unsorted after the authored ones, so authored
        // collections come first; a collection held under both roles is listed once per
        // affiliation.
        annData.addAll(listCollectionByUser(userId, new AnnotationTagCondition("collectionUserRole:redactor"), userCollectionType));

        return fetchAllCollections(annData);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ElementMetadata> getUserCollections(String userId, String role) {

        AnnotationCondition userCollectionType = new AnnotationTagCondition("collectionType:userCollection");

        // The role word is put into the tag verbatim, so it must match the stored values such as
        // "author" or "redactor".
        List<AnnotationData> annData = listCollectionByUser(userId, new AnnotationTagCondition("collectionUserRole:" + role), userCollectionType);
        return fetchAllCollections(annData);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ElementMetadata> getSpecialCollections(String userId, String type) {

        // No role filter is applied, so any affiliation of the user whose collectionType tag
        // matches is returned.
        List<AnnotationData> annData = listCollectionByUser(userId, new AnnotationTagCondition("collectionType:" + type));

        return fetchAllCollections(annData);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ElementMetadata> getCollections(String userId) {
        return getUserCollections(userId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ElementMetadata> getCollections(String userId, String role) {
        // A role that is not a key of ANNOTATION_ROLES is passed through unchanged as the role
        // word.
        String userRole = ANNOTATION_ROLES.get(role);
        return getUserCollections(userId, userRole == null ? role : userRole);
    }

    /**
     * Looks among the collections of the user whose id the name starts with (up to the first "$"),
     * whatever their type and role.
     */
    @Override
    public List<ElementMetadata> getCollectionsWithName(String collectionName) {
        List<ElementMetadata> result = new ArrayList<ElementMetadata>();
        // The user id is the part of the name before the first "$": for "u1$Favourites" only u1's
        // affiliations are searched, whatever type or role; a name without "$" is used whole as
        // the user id.
        for (ElementMetadata metadata : fetchAllCollections(listCollectionByUser(collectionName.split("\\$")[0]))) {
            YElement element = (YElement) metadata.getContent();
            // The match is on the full name, "$" part included, against the element's single name
            // text; elements without a name are skipped.
            if (element.getOneName() != null && collectionName.equals(element.getOneName().getText())) {
                result.add(metadata);
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachDocument(String collectionId, String documentId, String executorId) {
        attachDocument(collectionId, documentId, null, executorId);
    }

    /**
     * {@inheritDoc}
     */
    public List<ElementMetadata> getCollectionsWithElement(String elementId) {

        // Only content annotations not in the deleted state count as membership.
        List<AnnotationData> annData = listCollectionWithContent(elementId);

        // Only public userCollection elements are returned for an anonymous lookup.
        return fetchPublicCollections(annData);

    }

    /**
     * {@inheritDoc}
     */
    public List<ElementMetadata> getCollectionsWithElement(String elementId, String userId) {

        List<AnnotationData> annData = listCollectionWithContent(elementId);

        return fetchCollections(annData, userId);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MetadataSearchResults searchCollection(String query, int first, int count) {
        // Always throws; no search is offered by this implementation.
        throw new NotImplementedException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteCollection(String collectionId, String executorId) {

        // Runs before removal, since the check fetches the collection and requires an author
        // affiliation on it; redactors cannot delete.
        validateUserCanDelete(collectionId, executorId);

        // The element is removed first and its annotations are then soft-deleted, content before
        // affiliations.
        publishingService.removeElement(collectionId);

        List<AnnotationData> annData = listCollectionContents(collectionId);

        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, "Collection deleted", COLLECTION_CONTENT_REMOVE_TAG);
        }

        annData = listCollectionUserAffiliations(collectionId);

        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, "Collection deleted", COLLECTION_USERS_REMOVE_TAG);
        }

    }

    @Override
    public List<BriefElementData> getCollectionContent(String collectionId) {
        List<BriefElementData> result = new ArrayList<BriefElementData>();

        List<AnnotationData> annData = listCollectionContents(collectionId);
        for (ElementMetadata metadata : fetchDocuments(annData)) {
            // The element content is cast to YElement, so each member must be stored with YElement
            // content.
            result.add(new PublicationData((YElement) metadata.getContent()));
        }

        return result;
    }

    /**
     * Attach document to collection.
     *
     */
    @Override
    public boolean attachDocument(String collectionId, String documentId, String description, String executorId) {

        // Checks existence and write role before the duplicate test, so a user without rights gets
        // the exception even for an already attached document.
        validateUserCanWrite(collectionId, executorId);

        // Returns false without writing when the document is already held, keeping one content
        // annotation per document and collection.
        if (checkIfContainsElement(collectionId, documentId)) {
            return false;
        }
        
        AnnotationBody body = new AnnotationBody();
        // The description may be null, as the three-argument overload passes.
        body.setContent(description);
        body.setType("collectionContentDescription");
        Annotation ann = new Annotation(COLLECTION_ID_PREFIX + identifierGenerator.generate(), "new", "unknown", "collectionContent", body);
        // The single documentId: tag is what removeDocument, checkIfContainsElement and
        // listCollectionWithContent match on.
        ann.setTags(Collections.singletonList("documentId:" + documentId));
        annotationService.addRootAnnotation(ann, collectionId, executorId, COLLECTION_CONTENT_TAG);

        return true;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeDocument(String collectionId, String documentId, String executorId) {

        validateUserCanWrite(collectionId, executorId);

        // Narrows the collection's live content annotations to those for this document.
        AnnotationCondition cond = new AnnotationTagCondition("documentId:" + documentId);
        List<AnnotationData> annData = listCollectionContents(collectionId, cond);
        if (annData.size() != 1) {
            // TODO HANDLE ERROR!
        }

        // Every match is marked deleted whatever the count, and zero matches change nothing.
        for (AnnotationData annD : annData) {
            Annotation ann = annD.getAnnotation();
            ann.setState("deleted");
            annotationService.updateAnnotation(ann, executorId, "Document deleted", COLLECTION_CONTENT_REMOVE_TAG);
        }

    }

    /**
     * List collection contents.
     *
     * @param collectionId
     * @param conditions
     * @return
     */
    private List<AnnotationData> listCollectionContents(String collectionId, AnnotationCondition... conditions) {

        AnnotationCondition idCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionContent", AnnotationCondition.Type.EQUAL);

        // Extra conditions are appended after the three fixed ones; with none, only the fixed
        // three apply. The cast holds because ArrayUtils.addAll builds the result with the first
        // array's component type.
        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { idCond, stateCond, typeCond }, conditions);

        return annotationService.listNewestAnnotations(newConditions);

    }

    /**
     * List collection user affiliations.
     *
     * @param collectionId
     * @param conditions
     * @return
     */
    private List<AnnotationData> listCollectionUserAffiliations(String collectionId, AnnotationCondition... conditions) {

        // Same pattern as listCollectionContents, but for affiliation annotations of one
        // collection.
        AnnotationCondition idCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionUserAffiliation", AnnotationCondition.Type.EQUAL);

        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { idCond, stateCond, typeCond }, conditions);

        return annotationService.listNewestAnnotations(newConditions);

    }

    /**
     * List Collection that contains given document.
     *
     * @param documentId
     * @param conditions
     * @return
     */
    private List<AnnotationData> listCollectionWithContent(String documentId, AnnotationCondition... conditions) {

        // Not tied to any collection: finds live content annotations for the document across all
        // collections.
        AnnotationCondition contentCond = new AnnotationTagCondition("documentId:" + documentId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionContent", AnnotationCondition.Type.EQUAL);

        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { contentCond, stateCond, typeCond }, conditions);

        return annotationService.listNewestAnnotations(newConditions);

    }

    /**
     * List collection affiliations of given user.
     *
     * @param userId
     * @param conditions
     * @return
     */
    private List<AnnotationData> listCollectionByUser(String userId, AnnotationCondition... conditions) {

        // Matches every live affiliation of the user, across all collections, before the caller's
        // conditions narrow it.
        AnnotationCondition userCond = new AnnotationTagCondition("userId:" + userId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionUserAffiliation", AnnotationCondition.Type.EQUAL);

        AnnotationCondition[] newConditions = (AnnotationCondition[]) ArrayUtils.addAll(new AnnotationCondition[] { userCond, stateCond, typeCond }, conditions);

        return annotationService.listNewestAnnotations(newConditions);

    }

    /**
     * Validate if collection exists.
     *
     * @param collectionId
     */
    @Override
    public void validateCollectionExists(String collectionId) {

        // The result is discarded; the call is made only for any exception the fetch raises, such
        // as the NotFoundException caught in fetchAllCollections.
        repositoryFacade.fetchElementMetadata(collectionId, (Object) null);

    }

    /**
     * Validate if collection given user can delete given collection.
     *
     * @param collectionId
     * @param userId
     */
    @Override
    public void validateUserCanDelete(String collectionId, String userId) {
        validateCollectionExists(collectionId);

        AnnotationCondition colectCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        // Only an author affiliation on this exact collection grants deletion.
        List<AnnotationData> annData = listCollectionByUser(userId, colectCond, new AnnotationTagCondition("collectionUserRole:author"));

        if (annData.isEmpty()) {
            // The message uses {} placeholders filled from the trailing arguments.
            throw new GeneralBusinessException("User {} can not delete {}", userId, collectionId);
        }

    }

    /**
     * Validate if user can write to collection.
     *
     * @param collectionId
     * @param userId
     */
    @Override
    public void validateUserCanWrite(String collectionId, String userId) {
        validateCollectionExists(collectionId);

        AnnotationCondition colectCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        // Both queries reuse the same target condition; either role is enough to write.
        List<AnnotationData> annData = listCollectionByUser(userId, colectCond, new AnnotationTagCondition("collectionUserRole:redactor"));
        List<AnnotationData> annDataA = listCollectionByUser(userId, colectCond, new AnnotationTagCondition("collectionUserRole:author"));

        // Observers, and users with no affiliation, are refused.
        if (annData.isEmpty() && annDataA.isEmpty()) {
            throw new GeneralBusinessException("User {} can not write to {}", userId, collectionId);
        }

    }

    /**
     * Validate if user is associated with a given collection.
     *
     * @param collectionId
     * @param userId
     */
    @Override
    public boolean validateUserAssociated(String collectionId, String userId) {
        validateCollectionExists(collectionId);

        AnnotationCondition colectCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);
        // Any live affiliation counts, observer included.
        List<AnnotationData> annData = listCollectionByUser(userId, colectCond);

        return !annData.isEmpty();

    }
    
    /**
     * Check if collection contains a document.
     * 
     * @param collectionId
     * @param documentId
     */
    public boolean checkIfContainsElement(String collectionId, String documentId) {
        // Scoped to one collection through the TARGET condition, unlike listCollectionWithContent.
        AnnotationCondition contentCond = new AnnotationTagCondition("documentId:" + documentId);
        AnnotationCondition stateCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL);
        AnnotationCondition typeCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionContent", AnnotationCondition.Type.EQUAL);
        AnnotationCondition idCond = new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TARGET, collectionId, AnnotationCondition.Type.EQUAL);       
        // Only a count of exactly one yields true; a count of zero, or of two or more, yields
        // false.
        if (annotationService.countAllNewestValues(contentCond, stateCond, typeCond, idCond) == 1)
            return true;
        else
            return false;
    }

    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setPublishingService(PublishingService publishingService) {
        this.publishingService = publishingService;
    }

    public void setAnnotationService(AnnotationService annotationService) {
        this.annotationService = annotationService;
    }

    /**
     * Spring calls this after the setters, so a missing repository facade or publishing service
     * fails at startup rather than at first use.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(repositoryFacade, "repositoryFacade required");
        Assert.notNull(publishingService, "publishingService required");
    }

    @Override
    public List<ElementMetadata> getCollections() {

        // Lists live userCollection affiliations of every user, newest first; no user or target
        // filter applies.
        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();

        conditions.add(new AnnotationSortCondition(AnnotationCondition.OnWhat.CREATION_DATE, SortOrder.Direction.DESCENDING));
        conditions.add(new AnnotationTagCondition("collectionType:userCollection"));
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL));
        conditions.add(new AnnotationDefaultCondition(AnnotationCondition.OnWhat.TYPE, "collectionUserAffiliation", AnnotationCondition.Type.EQUAL));

        // One entry per affiliation, so a collection with several affiliated users appears once
        // for each.
        return fetchAllCollections(annotationService.listNewestAnnotations(conditions.toArray(new AnnotationCondition[conditions.size()])));

    }

}

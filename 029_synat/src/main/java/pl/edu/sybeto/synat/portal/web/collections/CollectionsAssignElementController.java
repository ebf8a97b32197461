/*
 * Handles the portal's POST requests that add, move and remove elements in collections, where an
 * element is either a nested collection or a repository publication. Each handler gets the current
 * user profile, works through the collection service, and reports back in one of two ways. The
 * JSON endpoints return a CollectionAssignResults with localized notifications for the client to
 * display. The redirecting endpoints publish notifications through the notification service and
 * send the browser back to the Referer page. Bulk adds in custom and special collections share
 * addToCollectionBase, and element kinds are resolved by checking collections before the
 * repository.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ui.notification.Notification;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLink;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLinkFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.collections.utils.CollectionAssignFailReason;
import pl.edu.sybeto.synat.portal.web.collections.utils.CollectionAssignResult;
import pl.edu.sybeto.synat.portal.web.collections.utils.CollectionAssignResults;

/**
 * Controller for assigning elements to collections (both custom and special) 
 */
@Controller
public class CollectionsAssignElementController implements MessageSourceAware {

    // ------------------------------ FIELDS --------------------------------------------

    protected Logger              logger                 = LoggerFactory.getLogger(CollectionsAssignElementController.class);
    /**
     * Request parameter names shared by the handlers; the document parameter is bound as an array
     * by the add endpoints and as a single id by the move and remove endpoints.
     */
    private static final String   PARAM_OLD_COLLECTION   = "oldCollection";
    private static final String   PARAM_DESCRIPTION      = "description";
    private static final String   PARAM_DOCUMENT         = "document";
    private static final String   PARAM_COLLECTION       = "collection";

    private NotificationService    notificationService;
    private CollectionService      collectionService;
    private UserBusinessService    userBusinessService;
    private MessageSource          messageSource;
    private RepositoryFacade       repositoryFacade;
    
    /**
     * Shared Gson used for JSON responses; CollectionDocumentType values inside results are
     * written as an object with their constant name and type instead of a plain enum string.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(CollectionDocumentType.class, new CollectionDocumentTypeDeserializer()).create();

    /**
     * Adds every submitted document to a custom collection and answers with JSON describing
     * per-document outcomes plus ready-made notifications.
     */
    @RequestMapping(value = "/manageCollections/addToCollection", method = RequestMethod.POST)
    public void addToCollection(@RequestParam(PARAM_COLLECTION) String collection, @RequestParam(PARAM_DOCUMENT) String[] document,
            @RequestParam(PARAM_DESCRIPTION) String description,
            HttpServletResponse response) throws IOException {
        
        // The attach loop runs before the collection is fetched, so the user-profile check inside
        // addToCollectionBase is what rejects anonymous requests here.
        CollectionAssignResults results = addToCollectionBase(collection, document, description);
        
        CollectionData collectionData = collectionService.fetchCollection(collection);
        
        // Name and id are filled in afterwards because addToCollectionBase builds its results
        // without knowing which collection they belong to.
        results.setCollectionName(collectionData.getPlainTextName());
        results.setCollectionId(collectionData.getId());
        
        List<Notification> notify = new ArrayList<>();
        
        // One summary INFO message carries the success count as its argument, e.g. three submitted
        // ids with two attached gives a single message built from the count 2.
        if(results.isAnySucceeded()){
            String message = messageSource.getMessage("portal.collection.mass.addedElements.message", new Object[]{results.getSuccessNumber()}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.INFO, message));
        }
        
        // Each failed document gets its own WARN; a failure whose id equals the target collection
        // id is reported as an attempt to add the collection to itself, any other failure as
        // already present.
        for (CollectionAssignResult failedResult : results.getFailed()){
            if(StringUtils.equals(collection, failedResult.getId())){
                String message = messageSource.getMessage("portal.collection.mass.selfadd.message", null, LocaleContextHolder.getLocale());
                notify.add(new Notification(NotificationLevel.WARN, message));
            }else{
                String message = messageSource.getMessage("portal.collection.mass.alreadyInCollection.message", null, LocaleContextHolder.getLocale());
                notify.add(new Notification(NotificationLevel.WARN, message)); 
            }
        }
        results.setSuggestedNotifications(notify);
        
        // Built with the same type adapter registration as GSON, so the JSON shape matches the
        // other endpoints.
        Gson gson = new GsonBuilder().registerTypeAdapter(CollectionDocumentType.class, new CollectionDocumentTypeDeserializer()).create();
        new SimpleJsonResponseUtil().handleResponse(response, gson, results);
    }

    /**
     * JSON variant of moveToCollection: same decision order, but messages are resolved here and
     * returned instead of published.
     */
    @Deprecated
    @RequestMapping(value = "/manageCollections/moveToCollectionAjax", method = RequestMethod.POST)
    public void moveToCollectionAjax(@RequestParam(PARAM_OLD_COLLECTION) String oldCollection,
            @RequestParam(PARAM_COLLECTION) String collection,
            @RequestParam(PARAM_DOCUMENT) String document,
            @RequestParam(PARAM_DESCRIPTION) String description,
            HttpServletResponse response)  throws IOException {
        
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        String collectionName = collectionService.fetchCollection(collection).getName();
        
        List<Notification> notify = new ArrayList<>();
        
        // Checks run in a fixed order and only the first match acts: self-reference, then same
        // source and target (which only updates the description), then duplicate in the target,
        // and only then the real move.
        if (StringUtils.equals(document, collection)) {
            String message = messageSource.getMessage("portal.collection.edit.selfadd.message", new Object[]{}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.WARN, message));
        } else if (StringUtils.equals(oldCollection, collection)) {
            // Moving within the same collection is treated as editing the attachment, so the
            // element is never removed and re-added.
            collectionService.editAttachment(collection, document, resolveElementType(document), description, userProfile.getId());
            String message = messageSource.getMessage("portal.collection.edit.edited.message", new Object[]{}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.INFO, message));
        } else if (collectionService.checkIfContainsElement(collection, document)) {
            String message = messageSource.getMessage("portal.collection.edit.alreadyInCollection.message", new Object[]{}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.WARN, message));
        } else {
            // Removal from the old collection happens before attaching to the new one, using the
            // element type resolved just before the attach.
            collectionService.removeDocument(oldCollection, document, userProfile.getId());
            collectionService.attachDocument(collection, document, resolveElementType(document), description, userProfile.getId());
            String message = messageSource.getMessage("portal.collection.edit.moved.message", new Object[]{}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.INFO, message));
        }
        
        // The response carries only the target id and name plus notifications; no per-document
        // results are recorded.
        CollectionAssignResults results = new CollectionAssignResults(collection, collectionName);
        results.setSuggestedNotifications(notify);
        new SimpleJsonResponseUtil().handleResponse(response, GSON, results);
    }

    /**
     * Form-post version of the move: outcomes become published notifications and the browser is
     * redirected back to the page that sent the request.
     */
    @RequestMapping(value = "/manageCollections/moveToCollection", method = RequestMethod.POST)
    public String moveToCollection(@RequestParam(PARAM_OLD_COLLECTION) String oldCollection,
            @RequestParam(PARAM_COLLECTION) String collection,
            @RequestParam(PARAM_DOCUMENT) String document,
            @RequestParam(PARAM_DESCRIPTION) String description,
            HttpServletRequest request) throws IOException {

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        // The Referer header decides where the user is sent after the action.
        String referer = request.getHeader("Referer");

        // Link data for both collections and the element is built before any change, so the
        // notification links describe the state the user acted on.
        NotificationLink collectionLinkData = NotificationLinkFactory.createFromBriefData(collectionService.fetchCollection(collection));
        NotificationLink oldCollectionLinkData = NotificationLinkFactory.createFromBriefData(collectionService.fetchCollection(oldCollection));
        NotificationLink contentLinkData = NotificationLinkFactory.createFromBriefData(fetchBriefElementData(document));

        // Same first-match order as moveToCollectionAjax; the already-present and moved messages
        // receive the link objects as arguments in the order listed.
        if (StringUtils.equals(document, collection)) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.collection.edit.selfadd", new Object[]{});
        } else if (StringUtils.equals(oldCollection, collection)) {
            collectionService.editAttachment(collection, document, resolveElementType(document), description, userProfile.getId());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.collection.edit.edited", new Object[]{});
        } else if (collectionService.checkIfContainsElement(collection, document)) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.collection.edit.alreadyInCollection", new Object[]{collectionLinkData, contentLinkData});
        } else {
            collectionService.removeDocument(oldCollection, document, userProfile.getId());
            collectionService.attachDocument(collection, document, resolveElementType(document), description, userProfile.getId());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.collection.edit.moved", new Object[]{contentLinkData, oldCollectionLinkData, collectionLinkData});
        }

        // Spring treats the "redirect:" prefix as a redirect to the given URL rather than a view
        // name.
        return "redirect:" + referer;
    }

    /**
     * JSON variant of removal; if the element is not in the collection nothing changes and the
     * notification list stays empty.
     */
    @Deprecated
    @RequestMapping(value = "/manageCollections/removeFromCollectionAjax", method = RequestMethod.POST)
    public void removeFromCollectionAjax(@RequestParam(PARAM_COLLECTION) String collection,
            @RequestParam(PARAM_DOCUMENT) String document,
            HttpServletResponse response) throws IOException {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        String collectionName = collectionService.fetchCollection(collection).getName();
        
        List<Notification> notify = new ArrayList<>();
        
        // Removal is attempted only when the collection reports the element, so removing an absent
        // element is a silent no-op.
        if(collectionService.checkIfContainsElement(collection, document)){
            collectionService.removeDocument(collection, document, userProfile.getId());
            String message = messageSource.getMessage("portal.collection.edit.removed.message", null, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.INFO, message));
        }
        
        CollectionAssignResults results = new CollectionAssignResults(collection, collectionName);
        results.setSuggestedNotifications(notify);
        new SimpleJsonResponseUtil().handleResponse(response, GSON, results);
    }

    /**
     * Form-post removal that publishes a linked notification on success and redirects to the
     * Referer page in every case.
     */
    @RequestMapping(value = "/manageCollections/removeFromCollection", method = RequestMethod.POST)
    public String removeFromCollection(@RequestParam(PARAM_COLLECTION) String collection,
            @RequestParam(PARAM_DOCUMENT) String document,
            HttpServletRequest request) throws IOException {

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        String referer = request.getHeader("Referer");

        // Collection and element links are fetched before removal so they can still be resolved
        // for the message.
        NotificationLink collectionLinkData = NotificationLinkFactory.createFromBriefData(collectionService.fetchCollection(collection));
        NotificationLink contentLinkData = NotificationLinkFactory.createFromBriefData(fetchBriefElementData(document));

        if (collectionService.checkIfContainsElement(collection, document)) {
            collectionService.removeDocument(collection, document, userProfile.getId());
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.collection.edit.removed", new Object[]{contentLinkData, collectionLinkData});
        }

        return "redirect:" + referer;
    }
    
    /**
     * Audited with the collection-type string as the recorded parameter; the target is the user's
     * own special collection of that type, not an id sent by the client.
     */
    @Audited(serviceId="collectionsAssignElement", eventType="addToSpecialCollection", methodParameterTypes={String.class})
    @RequestMapping(value = "/manageCollections/addToSpecialCollection", method = RequestMethod.POST)
    public void addToSpecialCollection(@RequestParam(PARAM_COLLECTION) String collectionType,
            @RequestParam(PARAM_DOCUMENT) String[] document,
            @RequestParam(PARAM_DESCRIPTION) String description,
            HttpServletResponse response) throws IOException {
        
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        // The request value names a special collection type, not an id; conversion happens through
        // CollectionTypes.fromString.
        CollectionTypes sct = CollectionTypes.fromString(collectionType);
        
        // Special collections are looked up per user, so the same type string maps to a different
        // collection for each user.
        CollectionData collection = collectionService.fetchSpecialCollection(userProfile.getId(), sct.getTypeName());
        
        // A user without a collection of this type gets a business exception rather than an empty
        // result.
        if (collection == null) {
            throw new GeneralBusinessException("There is no special collection {} for the user {}", new Object[]{sct, userProfile.getId()});
        }

        CollectionAssignResults results = addToCollectionBase(collection.getId(), document, description);
        
        // The type name is recorded so the client can tell which special collection was affected.
        results.setSpecialCollectionType(sct.getTypeName());
        results.setCollectionId(collection.getId());
        
        List<Notification> notify = new ArrayList<>();
        if(results.isAnySucceeded()){
            // Message keys embed the type name, so each special collection type needs its own
            // localized success and duplicate texts.
            String message = messageSource.getMessage("portal.collection.mass.addedElements."+sct.getTypeName()+".message", new Object[]{results.getSuccessNumber()}, LocaleContextHolder.getLocale());
            notify.add(new Notification(NotificationLevel.INFO, message));
        }
        
        // Unlike addToCollection there is no self-add branch; every failure is reported with the
        // type-specific already-present warning.
        for (CollectionAssignResult failedResult : results.getFailed()){
                String message = messageSource.getMessage("portal.collection.mass.alreadyInCollection."+sct.getTypeName()+".message", null, LocaleContextHolder.getLocale());
                notify.add(new Notification(NotificationLevel.WARN, message));
        }
        
        results.setSuggestedNotifications(notify);
        
        new SimpleJsonResponseUtil().handleResponse(response, GSON, results);
    }
    
    
    // ------------------------------ Utils --------------------------------------------
    
    private CollectionAssignResults addToCollectionBase(String collectionId, String[] documentsId, String description){
        // Checked here as well as in callers, so this helper never attaches without an acting user
        // id.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        // Results start without collection name or id; callers set those after the loop.
        CollectionAssignResults results = new CollectionAssignResults();
        
        // Documents are processed one at a time in request order; an empty array yields empty
        // results and no service calls.
        for (String doc : documentsId){
            // Type is resolved before attaching so the collection service records whether the
            // element is a collection or a publication.
            CollectionDocumentType type = resolveElementType(doc);
            
            // A false return from attachDocument is read as the element already being in the
            // collection, which is the only failure reason produced here.
            boolean success = collectionService.attachDocument(collectionId, doc, type, description, userProfile.getId());
            if(success){
                logger.debug("Success with adding resource {} to {} collection", doc, collectionId);
                // Successful entries carry no name, which saves a metadata lookup for each
                // attached element.
                results.addResult(new CollectionAssignResult(doc,
                                                             null,
                                                             type,
                                                             CollectionAssignFailReason.NOT_FAILED));
            }else{
                logger.info("Attempt to add already existing {} resource in {} collection", doc, collectionId);
                // Only failures fetch brief metadata, so the client can name the element that was
                // not added.
                BriefElementData documentMetadata = fetchBriefElementData(doc);
                results.addResult(new CollectionAssignResult(doc,
                                                             documentMetadata.getName(),
                                                             type,
                                                             CollectionAssignFailReason.ALREADY_ADDED));
            }
        }
        
        return results;
    }
    
    /**
     * Despite its name this is a JsonSerializer: it writes each enum value as an object whose
     * "object" field is the constant name and whose "type" field is getType().
     */
    private static final class CollectionDocumentTypeDeserializer implements JsonSerializer<CollectionDocumentType>{
        @Override
        public JsonElement serialize(CollectionDocumentType src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty("object", src.name());
            obj.addProperty("type", src.getType());
            return obj;
        }
    }
    
    /**
     * Resolves any element id to brief data by trying the collection service first and falling
     * back to the repository, so collection ids take priority.
     */
    private BriefElementData fetchBriefElementData(String elementId) {
        BriefElementData data = collectionService.fetchCollection(elementId);
        if (data == null) {
            data = repositoryFacade.fetchBriefElementData(elementId);
        } 
        return data;
    }
    
    /**
     * Anything not returned as CollectionData, including a null from both lookups, is treated as a
     * publication.
     */
    private CollectionDocumentType resolveElementType(String elementId) {
        BriefElementData data = fetchBriefElementData(elementId);
        if (data instanceof CollectionData) {
            return CollectionDocumentType.COLLECTION;
        } 
        return CollectionDocumentType.PUBLICATION;
    }

    
    // ------------------------------ SETTERS --------------------------------------------
    
    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

	/**
	 * Called by Spring through MessageSourceAware; the message source supplies every localized
	 * text used by the JSON endpoints.
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}
}

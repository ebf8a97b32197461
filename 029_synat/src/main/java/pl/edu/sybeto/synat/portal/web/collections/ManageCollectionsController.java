/*
 * Spring MVC controller that creates, edits and removes collections. The add and edit GET handlers
 * put a CollectionData form object in the model, and the class keeps it in the session until the
 * matching POST handler validates it and saves it through CollectionService. After a save, the
 * current user starts observing a new collection, and co-editors get notifications computed by
 * usersToNotify. The modal endpoints reuse the plain handlers and append "Modal" to the view name.
 * Removal deletes the collection and drops the current user's observation of it.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibilityEditor;
import pl.edu.sybeto.synat.logic.model.general.utils.CollectionDataUtils;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLinkFactory;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.notification.UserNotificationType;
import pl.edu.sybeto.synat.logic.model.view.StringFilterProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.services.user.UserNotificationService;

/**
 * The form object and pageReferer stay in the HTTP session from the GET that puts them in the
 * model until a POST handler calls SessionStatus.setComplete.
 */
@Controller
@SessionAttributes(value = { ManageCollectionsController.COMMAND_OBJECT, "pageReferer" })
public class ManageCollectionsController {

	protected Logger logger = LoggerFactory.getLogger(ManageCollectionsController.class);

	// Model and session key under which the CollectionData form object travels between GET and
	// POST.
	protected static final String COMMAND_OBJECT = "command_object";

	// Stored as pageReferer when the request has no Referer header, so the session attribute is
	// never empty and the POST can tell this case from the modal call's null.
	protected static final String NULL_PAGE_REFERER = "void";

	// Appended to a plain view name to get the modal variant, e.g. "/manageCollections/add"
	// becomes "/manageCollections/addModal".
	private static final String MAPPING_MODAL_POSTFIX = "Modal";

	private NotificationService notificationService;

	private CollectionService collectionService;

	private UserBusinessService userBusinessService;

	private DisciplineService disciplineService;

	private ObservationService observationService;

	private Validator validator;

	private UserNotificationService userNotification;

	// The editor must be registered before bind runs so that request strings convert to
	// CollectionVisibility values.
	protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) {
	    binder.registerCustomEditor(CollectionVisibility.class, new CollectionVisibilityEditor());
		binder.bind(request);
	}

	// As a @ModelAttribute method this runs before every handler in the controller, so each form
	// view gets the visibility choices.
	@ModelAttribute
	public void setUp(ModelMap model) {
		logger.info("Setup model with data");

		// Only PUBLIC and PRIVATE are offered, in that order.
		List<String> visibilities = new LinkedList<String>();
		CollectionUtils.addAll(visibilities, new String[] {
		        CollectionVisibility.PUBLIC.getyVisibilityValue(), 
		        CollectionVisibility.PRIVATE.getyVisibilityValue() });
		
		model.addAttribute("avalibleCollectionVisibilities", visibilities);

	}

	@RequestMapping(value = "/manageCollections/add", method = RequestMethod.GET)
	public String addNewCollectionGet(Model model, HttpServletRequest request, Locale locale) {

		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile == null)
			throw new UserProfileNotSetException();
		
		// Kept in the session so the POST can redirect back to the page that opened the form.
		String referer = request.getHeader("Referer");

		if (StringUtils.isNotEmpty(referer))
			model.addAttribute("pageReferer", referer);
		else
			model.addAttribute("pageReferer", NULL_PAGE_REFERER);

		// New collections start as private user collections.
		CollectionData collection = new BriefDataFactory().createCollectionData();
		collection.setType(CollectionTypes.USERCOLLECTION);
		collection.setVisibility(CollectionVisibility.PRIVATE);

		collection.addUser(userProfile.getId(), CollectionRole.CREATOR);
		// the collection service lets its editors fill and delete it, so the maker is an editor too
		collection.addUser(userProfile.getId(), CollectionRole.EDITOR);

		// Fills each listed user with data from their profile so the form can show the creator.
		enrichWithUserData(collection);

		model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
		model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

		// Because of @SessionAttributes this object is also stored in the session and is the same
		// instance the POST binds onto.
		model.addAttribute(COMMAND_OBJECT, collection);

		return "/manageCollections/add";
	}

	@RequestMapping(value = "/manageCollections/addModal", method = RequestMethod.GET)
	public String addNewCollectionModalGet(Model model, HttpServletRequest request, Locale locale) {
		// Reuses the full GET setup; only the view name differs.
		return addNewCollectionGet(model, request, locale) + MAPPING_MODAL_POSTFIX;
	}

	@RequestMapping(value = "/manageCollections/add", method = RequestMethod.POST)
	public String addNewCollectionPost(@ModelAttribute(COMMAND_OBJECT)
	CollectionData collection, BindingResult result, Model model, SessionStatus status, @ModelAttribute(
			"pageReferer")
	String referer, HttpServletResponse response, Locale locale) throws IOException {

		validator.validate(collection, result);

		if (result.hasErrors()) {

			// Names and descriptions are null-checked here because the bound object may lack them;
			// switching to NO_FILTER redisplays what the user typed without the filter profile.
			if (collection.getRenderableName() != null)
				collection.getRenderableName().setProfile(StringFilterProfile.NO_FILTER);

			if (collection.getRenderableDescription() != null)
				collection.getRenderableDescription().setProfile(StringFilterProfile.NO_FILTER);

			logger.warn("Form has Errors");
			// Status 412 tells a caller that validation failed while the form view is still
			// rendered.
			response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);

			// setUp adds only the visibilities, so the discipline lists must be added again for
			// the redisplayed form.
			model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
			model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

			return "/manageCollections/add";
		} else {

			UserProfile userProfile = userBusinessService.getCurrentUserProfile();
			if (userProfile == null)
				throw new UserProfileNotSetException();

			// The chosen disciplines are replaced by the result of
			// enrichDisciplinesWithFieldsOfScience before saving.
			collection.setDisciplines(DisciplineResolverUtil.enrichDisciplinesWithFieldsOfScience(disciplineService,
					collection.getDisciplines()));

			// The id returned by addCollection must be set before notifyUsers, which reads it for
			// the message attributes and again in usersToNotify.
			String collectionId = collectionService.addCollection(collection);
			collection.setId(collectionId);	
			
			// The creator automatically observes their new collection.
			observeCollection(collectionId);
			notifyUsers(collection, true);
			// Clears command_object and pageReferer from the session so a later add starts fresh.
			status.setComplete();

			// The new id is also written to the response body as plain text.
			response.setContentType("text/plain");
			response.getWriter().println(collectionId);
			response.setStatus(HttpServletResponse.SC_OK);

			// Emptied so model attributes are not added to the redirect URL as query parameters.
			model.asMap().clear();
			// Only the modal POST passes a null referer; returning null means no view is rendered
			// and the id written above is the whole response.
			if (referer == null) {
				return null;
			} else if (!referer.equals(NULL_PAGE_REFERER)) {
				// The success message gets a link to the new collection; with the "void" sentinel
				// the redirect goes to the collection page instead of the referer.
				notificationService.publishLocalizedNotification(NotificationLevel.INFO,
						"msg.collection.publish.succesfull", new Object[] { NotificationLinkFactory.createFromBriefData(collection) });
				return "redirect:" + referer;
			} else {
				notificationService.publishLocalizedNotification(NotificationLevel.INFO,
						"msg.collection.publish.succesfull", new Object[] { NotificationLinkFactory.createFromBriefData(collection) });
				return "redirect:/collection/" + collectionId;
			}

		}

	}
	
	
	// Sends each affected user one notification carrying the collection id and name; isNew picks
	// between the add and edit rules in usersToNotify.
	private void notifyUsers(CollectionData collection, boolean isNew){
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("collectionId", collection.getId());
		attributes.put("collectionName", collection.getName());	
		
		// Only users holding the EDITOR or CREATOR role are considered.
		for (Map.Entry<String, UserNotificationType> e : usersToNotify(collection.getId(), collection.getUsers(CollectionRole.EDITOR, CollectionRole.CREATOR), isNew).entrySet()) {
			userNotification.notifyUser(e.getKey(), e.getValue() ,attributes);
		}
	}

	@RequestMapping(value = "/manageCollections/addModal", method = RequestMethod.POST)
	public String addNewCollectionModalPost(@ModelAttribute(COMMAND_OBJECT)
	CollectionData collection, BindingResult result, Model model, SessionStatus status, HttpServletResponse response, Locale locale)
			throws IOException {
		// A null referer makes the plain handler end with the bare id response on success, so only
		// the validation-error view name gets the postfix.
		String viewName = addNewCollectionPost(collection, result, model, status, null, response, locale);
		return viewName == null ? null : viewName + MAPPING_MODAL_POSTFIX;
	}

	// The .+ pattern keeps ids containing dots whole instead of letting Spring cut a trailing part
	// off as a file extension.
	@RequestMapping(value = "/manageCollections/{id:.+}/remove", method = RequestMethod.POST)
    public String removeCollection(
        @PathVariable("id") String id,
        Model model,
        HttpServletRequest request) {

		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile == null)
			throw new UserProfileNotSetException();
		
		// The current user's id goes along with the delete request.
		collectionService.deleteCollection(id, userProfile.getId());
		// Only the current user's observation is removed.
		stopObserveCollection(id);
		
		notificationService.publishLocalizedNotification(NotificationLevel.INFO,
				"msg.collection.remove.succesfull", new Object[] {});

		model.asMap().clear();
		// Model is cleared first so nothing is appended to this fixed redirect.
		return "redirect:/search/simple?searchConf=personCollection";
	}

	@RequestMapping(value = "/manageCollections/{id:.+}/edit", method = RequestMethod.GET)
	public String editCollectionGet(
	    @PathVariable("id") String id, 
	    Model model,
	    HttpServletRequest request, 
	    Locale locale) {

		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile == null)
			throw new UserProfileNotSetException();

		// Unlike the add error path, name and description are used without null checks here.
		CollectionData collection = collectionService.fetchCollection(id);
		collection.getRenderableName().setProfile(StringFilterProfile.NO_FILTER);
		collection.getRenderableDescription().setProfile(StringFilterProfile.NO_FILTER);

		enrichWithUserData(collection);

		model.addAttribute(COMMAND_OBJECT, collection);

		model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
		model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

		return "/manageCollections/edit";
	}

	// Users whose profile cannot be found are logged and left as they are; the loop continues.
	protected void enrichWithUserData(CollectionData collection) {
		for (CollectionUserData user : collection.getUsers()) {
			UserProfile userProfile = userBusinessService.getUserProfileById(user.getUserId());
			if (userProfile != null) {
				CollectionDataUtils.enrichCollectionWithProfileData(user, userProfile);
			} else {
				logger.warn("User profile not found {}", user.getUserId());
			}
		}

	}
	
	@RequestMapping(value = "/manageCollections/{id:.+}/edit", method = RequestMethod.POST)
	public String editCollectionPost(
	    @ModelAttribute(COMMAND_OBJECT) CollectionData collection, 
	    BindingResult result, 
	    Model model, 
	    SessionStatus status,
	    HttpServletResponse response, 
	    Locale locale) {

		validator.validate(collection, result);

		if (result.hasErrors()) {
			logger.warn("Form has Errors");
			response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);

			model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience());
			model.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines());

			return "/manageCollections/edit";
		} else {
			UserProfile userProfile = userBusinessService.getCurrentUserProfile();
			if (userProfile == null)
				throw new UserProfileNotSetException();

			collection.setDisciplines(DisciplineResolverUtil.enrichDisciplinesWithFieldsOfScience(disciplineService,
					collection.getDisciplines()));
			// Must run before updateCollection because usersToNotify fetches the stored collection
			// and compares its old editors with the edited list.
			notifyUsers(collection, false);
			collectionService.updateCollection(collection, userProfile.getId());
			status.setComplete();

			response.setStatus(HttpServletResponse.SC_OK);

			notificationService.publishLocalizedNotification(NotificationLevel.INFO,
					"msg.collection.edit.succesfull", new Object[] {});

			model.asMap().clear();
			// The id comes from the session form object, since this handler does not read the path
			// variable.
			return "redirect:/collection/" + collection.getId();
		}
	}
	
	// Registers an observation criterion of type COLLECTION for the current user; throws
	// UserProfileNotSetException if no user profile is set.
	protected void observeCollection(String collectionId) {
		
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		
		if (userProfile == null)
			throw new UserProfileNotSetException();

		String userId = userProfile.getId();
		
		ObservationCriterion criterion = ObservationCriterionFactory.create(ObservationObjectType.COLLECTION, collectionId, userId);
		observationService.addCriterion(criterion);
		
	}
	
	// Removes the current user's criteria for this collection id; throws
	// UserProfileNotSetException if no user profile is set.
	protected void stopObserveCollection(String collectionId) {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		
		if (userProfile == null)
			throw new UserProfileNotSetException();

		String userId = userProfile.getId();
		
		observationService.removeCriteriaByObjectId(userId, collectionId);
	}

	
	// Maps user id to notification type. For an edit it compares the incoming editors with the
	// stored ones, e.g. stored {A, B}, edited {A, C}, current user A: C gets
	// COLLECTION_REDACTOR_ADDED and B gets COLLECTION_REDACTOR_REMOVED. The current user is never
	// notified.
	private Map<String, UserNotificationType> usersToNotify(String collectionId, List<CollectionUserData> newUsers, boolean isNew) {
		UserProfile current = userBusinessService.getCurrentUserProfile();
		Map<String, UserNotificationType> results = new HashMap<String, UserNotificationType>();
		// Fetched before isNew is checked, so even the add path needs the collection already
		// saved.
		CollectionData collection = collectionService.fetchCollection(collectionId);
		
		if (!isNew) {
			List<CollectionUserData> oldUsers = collection.getUsers(CollectionRole.EDITOR, CollectionRole.CREATOR);
			
			for (CollectionUserData user : newUsers) {
				// Blank ids are skipped only on the edit path.
				if (StringUtils.isNotBlank(user.getUserId()) && !oldUsers.contains(user) && !StringUtils.equals(current.getId(), user.getUserId())) {
					results.put(user.getUserId(), UserNotificationType.COLLECTION_REDACTOR_ADDED);
				}
			}
			
			// Runs after the added loop, so an id present in both lists ends up as REMOVED because
			// the later put replaces the earlier one.
			for (CollectionUserData user : oldUsers) {
				if (!newUsers.contains(user) && !StringUtils.equals(current.getId(), user.getUserId())) {
					results.put(user.getUserId(), UserNotificationType.COLLECTION_REDACTOR_REMOVED);
				}
			}
		} else {
			// For a new collection every listed editor or creator other than the current user is
			// told they were added; the creator listed under two roles becomes one map entry.
			for (CollectionUserData user : newUsers) {
				if (!StringUtils.equals(current.getId(), user.getUserId())) {
					results.put(user.getUserId(), UserNotificationType.COLLECTION_REDACTOR_ADDED);
				}
			}
		}
		
		
		return results;
	}

	// Marked @Required so Spring can report at startup any of these services that was not
	// injected.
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
	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	@Required
	public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}

	@Required
	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}

	@Required
	public void setUserNotification(UserNotificationService userNotification) {
		this.userNotification = userNotification;
	}
	
	

}

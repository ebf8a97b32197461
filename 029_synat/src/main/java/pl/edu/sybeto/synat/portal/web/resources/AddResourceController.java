package pl.edu.sybeto.synat.portal.web.resources;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterion;
import pl.edu.sybeto.synat.logic.model.observation.criterion.ObservationCriterionFactory;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;

/**
 * Controller used for register new resource. It is three-step wizard. First step is for basic resource metadata. Second
 * step is for file upload. Third step is for extra metadata and policies.
 * 
 * 
 */
@Controller
@SessionAttributes(ManageResourcesConstants.COMMAND_OBJECT)
public class AddResourceController extends AbstractManageResourceController {

    protected Logger logger = LoggerFactory.getLogger(AddResourceController.class);

    private ObservationService observationService;

    /* ~ backward controllers ~ */

    @RequestMapping(value = { "/manageResources/add2", "/manageResources/add3" }, method = RequestMethod.GET)
    public String getOnNextSteps(ModelMap model) {

        // send request putted on next steps directly to first step.
        model.clear();
        // Clearing the model keeps attributes from being appended to the redirect URL, so a direct
        // GET on step 2 or 3 lands on a fresh step 1.
        return "redirect:/manageResources/add1";
    }

    /* ~ main flow ~ */

    /**
     * Controller method for first step of adding new element. Uses session scope to store uploaded data. This method
     * clear current uploaded data and creates new ones.
     * 
     * @param model
     * @param response
     * @return
     */
    @RequestMapping(value = "/manageResources/add1", method = RequestMethod.GET)
    public String addNewResource(Model model, HttpServletResponse response, Locale locale) {

        // Stored under the session attribute name, this object replaces any wizard data left from
        // an earlier, unfinished form.
        ResourceData resource = new ResourceData();
        resource.setVisibility(ResourceVisibility.PUBLIC);
        resource.setLicensing(ManageResourcesConstants.DEFAULT_LICENSE_ID);
        // generate unique id for new form
        resource.setFilePathId(UUID.randomUUID().toString());

        initTitles(resource, locale);

        model.addAttribute("resourceForm", resource);
        return "/manageResources/add1";
    }

    /**
     * Method for first step of adding resource.
     * 
     * @param resource
     * @param result
     * @return
     */
    @RequestMapping(value = "/manageResources/add1", method = RequestMethod.POST)
    public String addNewResourceStep1(@ModelAttribute(ManageResourcesConstants.COMMAND_OBJECT) ResourceData resource,
            BindingResult result, SessionStatus status, Locale locale, @RequestParam String action) {

        // drop titles with undetermined language before validation
        cleanTitles(resource);

        // validate form
        getValidator().validate(resource, result);
        // On errors the form is redisplayed as entered; contributors, keywords and descriptions
        // are prepared only for valid data.
        if (result.hasErrors()) {

            logger.debug("Form has Errors");
            return "/manageResources/add1";
        }

        processContributors(resource);
        initKeywords(resource, locale);
        initDescriptions(resource, locale);

        // Any action other than "3" moves to step 2. The parameter is required, so it is never
        // null here.
        if (action.equals(ManageResourcesConstants.STEP_3))
            return "/manageResources/add3";
        else
            return "/manageResources/add2";
    }

    /**
     * Method for second step of adding resource.
     * 
     * @param resource
     * @param result
     * @return
     */
    @RequestMapping(value = "/manageResources/add2", method = RequestMethod.POST)
    public String addNewResourceStep2(@ModelAttribute(ManageResourcesConstants.COMMAND_OBJECT) ResourceData resource,
            BindingResult result, SessionStatus status, @RequestParam String action) {

        // Step 2 does no validation. "prev" or "1" go back, and every other action goes forward to
        // step 3.
        if (action.equals(ManageResourcesConstants.STEP_PREV) || action.equals(ManageResourcesConstants.STEP_1)) {
            return "/manageResources/add1";
        } else {
            return "/manageResources/add3";
        }
    }

    /**
     * Method for third step of adding resource. User can go back to first step if wants to modify data.
     * 
     * @param model
     * @param resource
     * @param result
     */
    @RequestMapping(value = "/manageResources/add3", method = RequestMethod.POST)
    public String addNewResourceStep3(ModelMap model,
            @ModelAttribute(ManageResourcesConstants.COMMAND_OBJECT) ResourceData resource, BindingResult result,
            SessionStatus status, @RequestParam String action) {

        // Navigation actions skip the publication validator, so the user can go back with
        // incomplete step 3 data.
        if (action.equals(ManageResourcesConstants.STEP_PREV) || action.equals(ManageResourcesConstants.STEP_2)) {
            return "/manageResources/add2";
        } else if (action.equals(ManageResourcesConstants.STEP_1)) {
            return "/manageResources/add1";
        } else {
            // Only a final submission reaches this point. Any action other than "prev", "1" or "2"
            // counts as publish.
            getPublicationValidator().validate(resource, result);
            if (result.hasErrors()) {
                logger.debug("Form has Errors");
                return "/manageResources/add3";
            } else {

                try {
                    // Fields of science must be filled in before publishing, because the published
                    // element is built from this object.
                    enrichResourceWithFieldsOfScience(resource);

                    String resourceId = getPublishingService().publishElement(resource);
                    // clear session and redirect to resource page
                    status.setComplete();

                    getNotificationService().publishLocalizedNotification(NotificationLevel.INFO,
                            "msg.resource.publish.succesfull");
                    // Cleared so model attributes are not added to the redirect URL.
                    model.clear();
                    observeObject(resourceId);
                    contentEditorService.changeResourceUserRoles(resourceId, Arrays.asList(new ResourceUserRole(getUserBusinessService().getCurrentUserProfile().getId(), RoleInResource.CREATOR)));
                    return "redirect:/resource/" + resource.getId();
                } catch (ServiceException e) {
                    // The session is kept, so the user stays on step 3 with the data intact and
                    // can retry.
                    logger.warn("Resource publishing fail", e);
                    getNotificationService().publishLocalizedNotification(NotificationLevel.ERROR,
                            "msg.resource.publish.fail");
                    return "/manageResources/add3";
                }
            }
        }

    }
    
    /**
     * Subscribes the current user to the new publication. Throws UserProfileNotSetException when
     * no profile is set.
     */
    protected void observeObject(String resourceId) {
    	
    	UserProfile userProfile = this.getUserBusinessService().getCurrentUserProfile();
    	if (userProfile == null) {
    		throw new UserProfileNotSetException();
    	}
    	String userId = userProfile.getId();
    	ObservationCriterion criterion = ObservationCriterionFactory.create(ObservationObjectType.PUBLICATION, resourceId, userId);
		this.observationService.addCriterion(criterion);
	}

    public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}

	/* ~ getters/setters */
    
	@Override
	public void afterPropertiesSet() {
		super.afterPropertiesSet();
		// Fails at startup if the observation service was never injected.
		Assert.notNull(observationService, "observationService required");
	}

}

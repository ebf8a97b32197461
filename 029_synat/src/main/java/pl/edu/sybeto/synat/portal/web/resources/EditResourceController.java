/*
 * Serves the resource edit form. A GET with an id loads the element metadata, checks that the
 * current user may edit it, converts it into a ResourceData form and marks editors currently
 * processing OCR. It also prepares titles, keywords, descriptions and contributors for the view. A
 * POST rechecks rights, cleans and validates the form, compares it with the stored element, then
 * publishes it, reconciles authorship against the previous contributors and notifies OCR editors
 * using the editor lists from before and after publishing. Requests outside these paths are
 * redirected to the dashboard.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.logic.model.general.GeneralUserData;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;

/**
 * Controller responsible for edition of resource
 */
@Controller
public class EditResourceController extends AbstractManageResourceController {

    protected Logger logger = LoggerFactory.getLogger(EditResourceController.class);


    /**
     * Any GET to edit2 that carries an id goes to the dashboard; the RedirectView flags make the
     * URL context-relative and HTTP 1.0 compatible, and keep model attributes out of the query
     * string.
     */
    @RequestMapping(value="/manageResources/edit2", method=RequestMethod.GET, params="id")
    public ModelAndView stepMismatch(@RequestParam String id) {
        return new ModelAndView(new RedirectView("/dashboard", true, true, false));
    }


    /**
     * Matches only GETs without an id parameter; the bound form is shown again only if it already
     * has an id, since without one there is no resource to edit.
     */
    @RequestMapping(value={"/manageResources/edit","/manageResources/edit1","/manageResources/edit2","/manageResources/edit3"},
            method=RequestMethod.GET, params="!id")
    public ModelAndView editResourceReturn(ModelMap model, 
            @ModelAttribute("resourceForm") ResourceData resource, BindingResult result) {
        if(resource.getId()==null) {
            return new ModelAndView(new RedirectView("/dashboard", true, true, false));
        }
        return new ModelAndView("/manageResources/edit");
    }
    
    @RequestMapping(value="/manageResources/edit", method=RequestMethod.GET, params="id")
    public ModelAndView editResource(Model model, HttpServletResponse response, Locale locale, @RequestParam String id) {
        
        repositoryFacade.deregisterElementData(id);
        
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(id);
        // Metadata without content is treated like a missing element and redirects to the
        // dashboard.
        if (elementMetadata != null && elementMetadata.getContent() != null) {
            // Runs before any form data is built, so a user without rights gets an
            // AccessViolationException and the model stays empty.
            validateWriteRights(id);
            ResourceData resource = transformer.transformYMetadata(elementMetadata);
            
            // check that resource is in OCR processing
            List<String> editors = fetchOcrEditors(id);
            if (CollectionUtils.isNotEmpty(editors)) {
                resource.setProcessingEditors(prepareUserData(editors));
            }
            
            initTitles(resource, locale);
            initKeywords(resource,locale);
            initDescriptions(resource, locale);
            initContributors(model, resource);
            
            model.addAttribute("resourceForm", resource);
            
            return new ModelAndView("/manageResources/edit");
        } else {
            return new ModelAndView(new RedirectView("/dashboard", true, true, false));
        }
    }

    /**
     * Passes only when a current profile exists and the content editor service grants that user
     * rights on the id; a missing profile also throws AccessViolationException.
     */
    private void validateWriteRights(String id) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null && contentEditorService.hasAccessRights(userProfile.getId(),id)) {
            return;
        } else {
            throw new AccessViolationException(id);
        }
    }

    /**
     * Turns editor user ids into name and surname entries; ids without a profile are logged and
     * skipped, so the result can be shorter than the input.
     */
    private List<GeneralUserData> prepareUserData(List<String> editors) {
        List<GeneralUserData> processingEditors = new ArrayList<GeneralUserData>();
        for (String editor : editors) {
            UserProfile userProfile = userBusinessService.getUserProfileById(editor);
            if (userProfile != null) {
                GeneralUserData user = new GeneralUserData(editor);
                user.setName(new FilteredString(userProfile.getName().getValue()));
                user.setSurname(new FilteredString(userProfile.getSurname().getValue()));
                processingEditors.add(user);
            } else {
                logger.warn("User profile not found {}", editor);
            }
        }
        return processingEditors;
    }

    @RequestMapping(value="/manageResources/edit", method=RequestMethod.POST)
    public ModelAndView addNewResourceStep3(Model model, 
            @ModelAttribute("resourceForm") ResourceData resource, BindingResult result) {
        // Rights are checked first, using the id carried in the submitted form, before cleaning or
        // validation touches the data.
        validateWriteRights(resource.getId());
        cleanTitles(resource);
        cleanDescriptions(resource);
        cleanKeywords(resource);
        processContributors(resource);
        // Cleaning and contributor processing run before validate, so validation sees their
        // result.
        validate(resource, result);
        ElementMetadata previousElementMetadata = fetchPreviousElementMetadata(resource.getId());
        validateWithPrevious(resource,previousElementMetadata, result);
        if(result.hasErrors()) {
            logger.debug("Form has Errors");
            // Contributors are prepared again before the form is shown, as on the initial GET.
            initContributors(model, resource);
            return new ModelAndView("/manageResources/edit");
        }
        try {
            enrichResourceWithFieldsOfScience(resource);
            // OCR editors are read before and after publishing, and the previous contributors come
            // from metadata fetched before publishElement runs, so handleAuthorship and
            // notifyEditors can compare the old and new states.
            List<String> oldEditors = fetchOcrEditors(resource.getId());
            List<YContributor> previousContributors = getPreviousYElement(previousElementMetadata).getContributors();
            publishingService.publishElement(resource);
            authorshipManagmentUtil.handleAuthorship(resource, previousContributors);
            List<String> newEditors = fetchOcrEditors(resource.getId());
            notifyEditors(resource, oldEditors, newEditors, false);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO,
                    "msg.resource.edit.succesfull");
            return new ModelAndView(new RedirectView("/resource/"+resource.getId(), true, true, false));
        } catch (ServiceException e) {
            logger.warn("Resource publishing fail",e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                    "msg.resource.edit.fail");
            initContributors(model, resource);
            return new ModelAndView("/manageResources/edit");
        }
    }

    /**
     * A null visibility counts as PUBLIC. Example: a stored objectVisibility equal to the PUBLIC
     * value plus a submitted PRIVATE visibility add a field error on visibility, while PUBLIC
     * submitted over a private element passes. A version mismatch is only logged, and the edit
     * still goes ahead.
     */
    private void validateWithPrevious(ResourceData resource, ElementMetadata previousElementMetadata, BindingResult result) {
        ResourceVisibility newVisibility = resource.getVisibility()!= null ? resource.getVisibility() :ResourceVisibility.PUBLIC; 
        String objectVisibility = previousElementMetadata.findTag("objectVisibility");
        String licensingPolicy = previousElementMetadata.findTag("licensingPolicy");
        if(!objectVisibility.equals(licensingPolicy)) {
            logger.error("Inconsistent data for doc = {},  objectVisibility != licensingPolicy", resource.getId());
        }
        if(newVisibility == ResourceVisibility.PRIVATE && objectVisibility.equals(ResourceVisibility.PUBLIC.getyVisibilityValue())) {
            result.rejectValue("visibility", "msg.resource.edit.visibility.conflict");
        }
        
        String databaseVersion = previousElementMetadata.getVersion();
        String editedVesion = resource.getVersion();
        if (!StringUtils.equals(databaseVersion, editedVesion)) {
            logger.info("Edited version is different than current on in repository. Repository changes will be overriden in element {}.", resource.getId());
        }
    }

    /**
     * The existence and type check only logs; the fetched metadata is returned unchanged either
     * way.
     */
    protected ElementMetadata fetchPreviousElementMetadata(String id) {
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(id);
        if (elementMetadata == null || elementMetadata.getContent() == null || !(elementMetadata.getContent() instanceof YElement)){
            logger.error("Edited resource with id:{} does not exist in storage",id);
        }
        return elementMetadata;
    }
    
    /**
     * Casts the stored content to YElement; callers pass metadata whose content is expected to be
     * a YElement.
     */
    protected YElement getPreviousYElement(ElementMetadata elementMetadata) {
        return (YElement)elementMetadata.getContent();
    }
}

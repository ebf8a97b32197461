/*
 * Handles account deletion for the logged-in user. GET needs a current profile, warns when a
 * resource search for the user finds anything, and shows the deletion form with the captcha flag.
 * POST attaches reCAPTCHA data from the request to the form, validates it, then asks the user
 * management service to mark the account for deletion. Success redirects to the SAML logout, while
 * validation errors or a failed mark re-render the form.
 */
package pl.edu.sybeto.synat.portal.web.user;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaSupport;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.user.managment.UserIndexResourceSearcher;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;

@Controller
public class DeleteUserController {

    protected Logger           logger               = LoggerFactory.getLogger(DeleteUserController.class);

    protected static final String COMMAND_OBJECT              = "userDeleteForm";

    private UserManagementService userManagementService;
    
    private UserBusinessService userBusinessService;
    
    private NotificationService notificationService;
    
    /**
     * Queried with the profile id in GET; a non-zero count triggers the warning notification and
     * the unDeletedGroups model flag.
     */
    private UserIndexResourceSearcher userGroupSearcher;

    private Validator validator;
    
    /**
     * When true, the GET handler and the POST error path set showCaptcha on the form.
     */
    private boolean captchaEnabled;
    
    private ReCaptchaSupport reCaptchaSupport;
    
    
    /**
     * GET user delete handler
     */
    @RequestMapping(value = "/user/delete", method = RequestMethod.GET)
    public String userDeleteHandlerGet(Model model) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // Without a current profile neither handler can proceed, and the exception is thrown
        // before any search or service call.
        if(userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        FulltextSearchResults groups = userGroupSearcher.getResources(userProfile.getId());
        
        // The form is still shown when the search finds resources, since the warning and the flag
        // do not block deletion.
        if (groups.getCount() > 0) {
            notificationService.publishLocalizedNotification(NotificationLevel.WARN, "portal.user.is.admin.of.group");
            model.addAttribute("unDeletedGroups", true);
        }
        
        UserDeleteForm form = new UserDeleteForm();
        if (captchaEnabled) {
            form.setShowCaptcha(true);
        }
        model.addAttribute(COMMAND_OBJECT, form);
        return "/user/delete";
    }
    
    /**
     * POST user delete handler
     */
    @RequestMapping(value = "/user/delete", method = RequestMethod.POST)
    public String userDeleteHandlerPost(@ModelAttribute(COMMAND_OBJECT) UserDeleteForm form, BindingResult result, SessionStatus status, HttpServletRequest request) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if(userProfile == null) {
            throw new UserProfileNotSetException();
        }
        
        // Attached before validation so the configured validator can see the captcha response
        // taken from this request.
        form.setReCaptchaVerification(reCaptchaSupport.buildFromRequest(request));
        
        validator.validate(form, result);
        
        if(result.hasErrors()){
            logger.warn("Form has Errors");
            // Set again so the re-rendered form keeps the captcha when it is enabled.
            if (captchaEnabled) {
                form.setShowCaptcha(true);
            }
            return "/user/delete";
        }
        // The account is only marked for deletion here, using the user catalog id rather than the
        // profile id used for the GET search.
        boolean isMarkToDeleted = userManagementService.markUserToDelete(userProfile.getUserCatalogId());
        
        if (isMarkToDeleted) {
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.deleteSuccess");
            // Success leaves through the SAML logout redirect. A failed mark falls through to
            // re-render the form with an error notification.
            return "redirect:/saml/logout";
        } else {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.user.deleteFail");
        }
        
        return "/user/delete";
         
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }
    
    @Required
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Required
    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }

    @Required
    public void setReCaptchaSupport(ReCaptchaSupport reCaptchaSupport) {
        this.reCaptchaSupport = reCaptchaSupport;
    }

    @Required
    public void setUserGroupSearcher(UserIndexResourceSearcher userGroupSearcher) {
        this.userGroupSearcher = userGroupSearcher;
    }
}

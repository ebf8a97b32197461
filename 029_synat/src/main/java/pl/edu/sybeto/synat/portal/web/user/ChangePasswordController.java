/*
 * Handles the password change page. GET shows an empty form, and POST validates it locally before
 * asking the user management service to change the current user's password. Service failures
 * become field errors or an error notification, while success publishes an info notification and
 * may redirect to the dashboard, depending on the submitted action. Password fields are cleared
 * before any response.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordError;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.ChangePasswordResult;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;

@Controller
public class ChangePasswordController {

    /**
     * Name of the request parameter whose value chooses what happens after a successful change.
     */
    private static final String ACTION_PARAM_KEY = "action";

    @SuppressWarnings("unused")
    protected Logger logger = LoggerFactory.getLogger(ChangePasswordController.class);

    protected static final String COMMAND_OBJECT = "userProfile";

    private UserBusinessService userBusinessService;
    
    private UserManagementService userManagementService;

    private NotificationService notificationService;

    private ChangePasswordValidator changePasswordValidator;

    /**
     * Only this action value triggers the dashboard redirect; any other value keeps the form view.
     */
    private static final String ACTION_GO_TO_DASHBOARD = "go-to-dashboard";

    @RequestMapping(value = "/user/edit/password", method = RequestMethod.GET)
    @Secured("ROLE_USER")
    public ModelAndView passwordEditHandler() {
        ChangePasswordForm passwordForm = new ChangePasswordForm();
        ModelAndView results = new ModelAndView("/user/edit/password").addObject("changePasswordForm", passwordForm);
        return results;
    }

    @RequestMapping(value = "/user/edit/password", method = RequestMethod.POST)
    @Secured("ROLE_USER")
    public ModelAndView passwordEditSubmitHandler(@ModelAttribute("changePasswordForm") ChangePasswordForm changePasswordForm,
            BindingResult result, @RequestParam(ACTION_PARAM_KEY) String action) {
        ModelAndView results = new ModelAndView("/user/edit/password");
        // Local checks run first, and the service is called only when they add no errors, so
        // malformed or mismatched input never reaches it.
        changePasswordValidator.validate(changePasswordForm, result);

        if (!result.hasErrors()) {
            // The current profile supplies the user catalog id that identifies the account to the
            // service.
            String userCatalogId = userBusinessService.getCurrentUserProfile().getUserCatalogId();
            ChangePasswordResult changePasswordResult = userManagementService.changePassword(userCatalogId, changePasswordForm.getCurrentPassword(), changePasswordForm.getNewPassword());
            
            if(!changePasswordResult.isPasswordChanged()){
                // Each error kind maps to its own outcome. A wrong current password and a same or
                // weak new password become field errors shown on the form. UNKNOWN has no field,
                // so it is reported as an error notification instead.
                ChangePasswordError changePasswordError = changePasswordResult.getError();
                if(changePasswordError.equals(ChangePasswordError.BAD_CREDENTIAL)){
                    result.rejectValue("currentPassword", "msg.user.invalidUserPassword");
                }
                if(changePasswordError.equals(ChangePasswordError.SAME_PASSWORD)){
                    result.rejectValue("newPassword", "msg.user.newPasswordEqualsToCurrent");
                }
                if(changePasswordError.equals(ChangePasswordError.WEAK_PASSWORD)){
                    result.rejectValue("newPassword", "msg.user.passwordTooWeak");
                }
                if(changePasswordError.equals(ChangePasswordError.UNKNOWN)){
                    notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.passwordChangeFailed");
                }
            }
            else{
                // Published only when the service reports the password changed; the redirect below
                // depends on the same flag.
                notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.passwordChangedSuccessfully");
            }
            // The redirect depends on the action and on the change succeeding, so a rejected
            // change re-renders the form with the errors added above.
            if (StringUtils.equals(action, ACTION_GO_TO_DASHBOARD) && changePasswordResult.isPasswordChanged()) {
                results = new ModelAndView("redirect:/dashboard");
            }
        }
        // Runs on every path, including the redirect, so password values are not rendered back
        // into the page.
        changePasswordForm.clearPasswordFields();
        return results;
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
    public void setChangePasswordValidator(ChangePasswordValidator changePasswordValidator) {
        this.changePasswordValidator = changePasswordValidator;
    }
    
    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

}

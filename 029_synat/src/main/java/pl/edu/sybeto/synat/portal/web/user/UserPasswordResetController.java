/*
 * Handles the password-reset request page: a GET shows an empty email form, and a POST passes the
 * entered email to the user management service and then shows the completion view. Every outcome
 * of the POST, including an unknown or inactive account, leads to the same completion view, so the
 * response alone does not tell whether an address is registered.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserNotActivatedException;

/**
 * Handles password reset requests
 * 
 */
@Controller
public class UserPasswordResetController {

	// ==========================================================
	// FIELDS
	// ==========================================================

	protected Logger logger = LoggerFactory.getLogger(UserPasswordResetController.class);

	/**
	 * Model key under which the entered address is exposed to both views.
	 */
	protected final static String COMMAND_OBJECT = "email";

	private UserManagementService userManagementService;

	private Validator validator;

	private NotificationService notificationService;

	// ==========================================================
	// CONSTRUCTORS
	// ==========================================================

	public UserPasswordResetController() {
		super();
	}

	// ==========================================================
	// METHODS
	// ==========================================================

	@RequestMapping(value = "/user/requestPasswordReset", method = RequestMethod.GET)
	public String requestPasswordResetForm(Model model) {
		
		// An empty string pre-fills the field so the view always finds the attribute.
		model.addAttribute(COMMAND_OBJECT, "");
		
		return "/user/requestPasswordReset";
	}

	@RequestMapping(value = "/user/requestPasswordReset", method = RequestMethod.POST)
	public String requestPasswordResetSent(@RequestParam(value = "email") String email, Model model) {
		
		try {
			// The email goes into the model before the reset call.
			model.addAttribute(COMMAND_OBJECT, email);
			// Because the address was added first, the completion view still shows it when this
			// call throws one of the exceptions handled below.
			userManagementService.requestPasswordReset(email);
			return "/user/requestPasswordReset/complete";
		} catch (UserNotFoundException ex) {
			// For an unknown email, the same completion page as for a known account is shown.
			logger.warn("User not found", ex);
			// Only the not-found case is logged, at warn level with the exception; the
			// inactive-account case below is silent.
			return "/user/requestPasswordReset/complete";
		} catch (UserNotActivatedException ex) {
			// An inactive account gets the same completion page, with no notification.
			return "/user/requestPasswordReset/complete";
		}
	}

	/**
	 * @param userBusinessService the userBusinessService to set
	 */
	@Required
	public void setUserManagementService(UserManagementService userBusinessService) {
		this.userManagementService = userBusinessService;
	}

	@Required
	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	@Required
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}
}

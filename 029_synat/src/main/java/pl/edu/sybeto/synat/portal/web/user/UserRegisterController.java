/*
 * Runs user registration in three steps: a GET builds an empty form, with a captcha id when
 * captcha is enabled, and keeps it in the session; a separate GET serves the captcha picture for
 * that id; a POST validates the form, creates the user and ends the session form. Validation
 * errors or an already registered email return the form view with fields cleared, while success
 * publishes a notification and shows the completion view.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.common.ui.security.CaptchaService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;

/**
 * Handles user registration.
 */
@Controller
@SessionAttributes("userProfile")
public class UserRegisterController {

	// ==========================================================
	// FIELDS
	// ==========================================================

	protected Logger logger = LoggerFactory.getLogger(UserRegisterController.class);

	protected final static String COMMAND_OBJECT = "userProfile";

	/**
	 * Checked by both handlers that touch the form; when false no captcha id is requested and the
	 * form carries none.
	 */
	private boolean captchaEnabled;	

	private UserManagementService userManagementService;

	private Validator validator;

	private NotificationService notificationService;
	
	private CaptchaService captchaService;
	
	/**
	 * Passed as the message argument of the already-registered warning and field error so the text
	 * can point to password recovery.
	 */
	private String passwordRecoverPageLocation;
	


	// ==========================================================
	// CONSTRUCTORS
	// ==========================================================

	public UserRegisterController() {
		super();
	}

	// ==========================================================
	// METHODS
	// ==========================================================

	@RequestMapping(value = "/user/register", method = RequestMethod.GET)
	public String setupForm(Model model, HttpServletRequest request) {
		logger.info("setupForm handler");
		UserRegistrationForm form = new UserRegistrationForm();
		if (captchaEnabled) {
			form.setCaptchaId(captchaService.requestCaptchaId());			
		}
		model.addAttribute(COMMAND_OBJECT, form);
		return "/user/register";
	}



	/** The picture of the form's captcha challenge (the text to type into the form). */
	@RequestMapping(value = "/user/register/captcha/{captchaId}", method = RequestMethod.GET)
	public ResponseEntity<byte[]> captchaPicture(@PathVariable("captchaId") String captchaId) {
		// A null picture for the given id is answered with 404 and no body.
		byte[] picture = captchaService.getPicture(captchaId);
		if (picture == null) {
			return new ResponseEntity<byte[]>(HttpStatus.NOT_FOUND);
		}
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.IMAGE_JPEG);
		return new ResponseEntity<byte[]>(picture, headers, HttpStatus.OK);
	}

	@RequestMapping(value = "/user/register", method = RequestMethod.POST)
	public String registrationHandler(@ModelAttribute(COMMAND_OBJECT) Object object, BindingResult result, SessionStatus status) {
		// Validation is called by hand on the bound form, so the result holds binding errors and
		// validator errors together before the check below.
		validator.validate(object, result);

		if (result.hasErrors()) {
			logger.warn("Form has Errors");
			((UserRegistrationForm)object).clearFieldsAfterValidationError();
			// A new captcha id is requested so the redisplayed form shows a fresh challenge rather
			// than the one just submitted.
			if (captchaEnabled) {
				((UserRegistrationForm)object).setCaptchaId(captchaService.requestCaptchaId());			
			}
			return "/user/register";
		}		
		try {
			// Only name, surname, email and password are passed; the extra attributes are an empty
			// map.
			userManagementService.createUser(((UserRegistrationForm)object).getName(), 
					((UserRegistrationForm)object).getSurname(),
					((UserRegistrationForm)object).getEmail(), 
					((UserRegistrationForm)object).getPassword(),
					new HashMap<String, Object>());
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "page.registration.success", new Object[0]);
		} catch (UserExistsException e) {
			// A duplicate email is reported twice, as a warning notification and as a field error
			// on email, both carrying the recovery page location; unlike the validation path
			// above, no new captcha id is requested here.
			notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.user.alreadyRegisteredUser", new Object[] {passwordRecoverPageLocation});
			result.rejectValue("email", "msg.user.alreadyRegisteredUser", new Object[] { passwordRecoverPageLocation}, null);
			((UserRegistrationForm)object).clearFieldsAfterValidationError();
			return "/user/register";
		}
		// Clearing the session attribute means the next GET starts with a new form instead of the
		// submitted one.
		status.setComplete();
		return "/user/register/complete";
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
	
	@Required
	public void setCaptchaEnabled(boolean captchaEnabled) {
		this.captchaEnabled = captchaEnabled;
	}

	@Required
	public void setPasswordRecoverPageLocation(String passwordRecoverPageLocation) {
		this.passwordRecoverPageLocation = passwordRecoverPageLocation;
	}



	@Required
	public void setCaptchaService(CaptchaService captchaService) {
		this.captchaService = captchaService;
	}
}

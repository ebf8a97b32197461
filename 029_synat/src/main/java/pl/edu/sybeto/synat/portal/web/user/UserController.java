/*
 * Spring MVC controller behind the logged-in user's account pages: first login, profile,
 * interests, settings, language, password and e-mail changes, avatar serving and removal,
 * uncovering the profile in search, and account deletion. Before every handler, setUp fills the
 * model with reference lists, image resize sizes and, when someone is logged in, the current
 * profile. Because of @SessionAttributes, that profile is held in the HTTP session under
 * "userProfile" until a handler calls SessionStatus.setComplete. Persistence goes through
 * UserBusinessService and feedback through NotificationService. Uploaded avatars wait in
 * FileUploadHandler under the profile id with colons removed, and are converted and saved only
 * when the profile form is submitted.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ThemeResolver;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.SendEmailException;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserExistsException;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.services.InstitutionRolesService;
import pl.edu.sybeto.synat.portal.services.InstitutionService;
import pl.edu.sybeto.synat.portal.web.utils.ChangeEmailForm;
import pl.edu.sybeto.synat.portal.web.utils.ChangeEmailValidator;
import pl.edu.sybeto.synat.portal.web.user.ChangePasswordForm;
import pl.edu.sybeto.synat.portal.web.user.ChangePasswordValidator;
import pl.edu.sybeto.synat.portal.web.user.UserSettingsForm;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;
import pl.edu.sybeto.synat.portal.web.utils.settings.PortalThemeResolver;

/**
 * Controller to handle user data edits and changes.
 */
@Controller
@SessionAttributes(value = "userProfile")
public class UserController implements InitializingBean {
	/**
	 * Name of the request parameter that carries which submit button was pressed; the submit
	 * handlers compare its value with ACTION_GO_TO_DASHBOARD.
	 */
	private static final String ACTION_PARAM_KEY = "action";

	/**
	 * Only this action value makes a submit handler redirect to /dashboard; any other value, or
	 * none, keeps the user on the same page.
	 */
	private static final String ACTION_GO_TO_DASHBOARD = "go-to-dashboard";

	protected Logger logger = LoggerFactory.getLogger(UserController.class);
	
	protected static final String COMMAND_OBJECT = "userProfile";
	
    /**
     * Supplies the current profile, e-mail and credentials, and persists every change made by the
     * handlers.
     */
    private UserBusinessService userBusinessService;
	
	/**
	 * Injected through setValidator and applied only to the profile edit submission.
	 */
	private Validator userProfileValidator;
	
	private NotificationService notificationService;
	
	private DisciplineService disciplineService;
	
	private InstitutionService institutionService;
	
	private InstitutionRolesService institutionRolesService;

    /**
     * Default avatar image. When user does not have any custom avatar, this image will be returned.
     */
    private Resource defaultAvatar;

	/**
	 * System avatars keyed by avatar id; avatar() looks an id up here before asking the user
	 * service, so a matching key always wins.
	 */
	private Map<String, Resource> systemAvatars;

    /**
     * Staging area for uploaded avatar files, addressed by the profile id with colons stripped;
     * the same id derivation must be used wherever staged files are read or removed.
     */
    private FileUploadHandler fileUploadHandler;
	
	private ChangePasswordValidator changePasswordValidator;

    /**
     * Used only for users who are not logged in, to read and store their language outside any
     * profile.
     */
    private LocaleResolver localeResolver;

    /**
     * Like localeResolver, only consulted for users who are not logged in, to read and store the
     * high-contrast theme choice.
     */
    private ThemeResolver themeResolver;

    /**
     * Resizes uploaded avatars before saving; its target width and height are also exposed to the
     * views.
     */
    private ImageConverter<BufferedImage> imageConverter;

    @ModelAttribute
    public void setUp(ModelMap model, Locale locale){
		logger.debug("Setup model with data");

    	// set up currently available fields of science
		model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience(locale))	
	
			// set up currently available domains of science
			.addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience(locale))
			
			// set up currently available disciplines
			.addAttribute("disciplinesDisciplines", disciplineService.getDisciplines(locale))
			
			// set up currently available institutions
			.addAttribute("institutions", institutionService.getRelevantInstitutions())
			
			// set up currently available institutional roles
			.addAttribute("institutionsRoles", institutionRolesService.getRelevantRoles())
				
			// set up target dimensions of resized images
			.addAttribute("imageResizeTargetHeight", imageConverter.getTargetHeight())
			.addAttribute("imageResizeTargetWidth", imageConverter.getTargetWidth());				
		
        
		// set up user profile data
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // Null when nobody is logged in; the model then simply lacks the profile attribute.
        if (userProfile != null) {
            // The e-mail is taken from a separate service call and set on the profile before it
            // reaches the view.
            userProfile.setEmail(userBusinessService.getCurrentEmail());

            // Adding it under the session attribute name makes Spring store this profile in the
            // session after the handler runs.
            model.addAttribute("userProfile", userProfile);
        }
        
    }

	/**
	 * Persists the profile bound from the first-login form. The mere presence of a "dashboard"
	 * parameter, whatever its value, sends the user on to the dashboard. Otherwise the edit page
	 * is shown with a hint notification.
	 */
	@RequestMapping(value = "/user/firstLogin", method = RequestMethod.POST)
	public ModelAndView firstLoginEditHandler(HttpServletRequest request, @ModelAttribute("userProfile") UserProfile userProfile) {
		userBusinessService.updateCurrentUserProfile(userProfile);
		
		if (request.getParameter("dashboard") != null) {
			return new ModelAndView("redirect:/dashboard");
		}
		notificationService.publishLocalizedNotification(NotificationLevel.INFO, "portal.user.edit.profile.firstLogin.hint"); 
		return new ModelAndView("/user/edit");
	}
	
	/**
	 * Throws when no profile exists. If the first-login flag is already cleared, it logs and shows
	 * a warning but still renders the page.
	 */
	@RequestMapping(value = "/user/firstLogin", method = RequestMethod.GET)
	public String firstLoginHandler(Model model) {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();		
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		
		if (!userProfile.isFirstLogin()) {
			logger.warn("User '{}' has logged before ", userProfile.getEmail());
			notificationService.publishLocalizedNotification(NotificationLevel.WARN, "msg.user.falseFirstLogin");
		}
		// The flag is cleared and saved on every visit, so a later visit takes the warning branch
		// above.
		userProfile.setFirstLogin(false);
		userBusinessService.updateCurrentUserProfile(userProfile);
		
		return "/user/firstLogin";
	}
	
	/**
	 * Shows the profile edit page together with an empty e-mail change form, which the embedded
	 * form needs in order to bind.
	 */
	@RequestMapping(value = {"/user/edit", "/user/edit/profile"}, method = RequestMethod.GET)
	public ModelAndView profileEditHandler() {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();		
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		
		// Remove uploaded avatar to create "fresh" edit page state
		removeUploadedUserAvatars(userProfile.getId().replaceAll(":", ""));
		
		return new ModelAndView("/user/edit").addObject("changeEmailForm", new ChangeEmailForm());
	}
	
	/**
	 * Deletes each staged file listed for the given id. A failed delete is only logged, so the
	 * calling page still renders.
	 */
	private void removeUploadedUserAvatars(String fileId) {
		
		for (FileMeta fileMeta : fileUploadHandler.getFiles(fileId)) {
			String fileName = fileMeta.getName();
			logger.debug("Deleting files {} {}", fileMeta.getId(), fileName);
			// Uses the id stored in the file metadata instead of the fileId argument.
			if(!fileUploadHandler.deleteFile(fileMeta.getId(), fileName)){
				logger.warn("Avatar file clean up fail {} {}", fileId, fileName);
			}
		}
	}
	
	/**
	 * The same fragment view answers both GET and POST of the e-mail change, so validation
	 * messages are shown in place.
	 */
	private static final String CHANGE_EMAIL_FORM = "user/edit/chanegeEmailForm";
	
	public static final String CHANGE_EMAIL_FORM_OBJECT = "changeEmailForm";
	
	@RequestMapping(value = "/user/edit/changeEmail", method = RequestMethod.GET)
	public String changeEmailGetFormHandler(Model model, HttpServletRequest request){
		
        model.addAttribute(CHANGE_EMAIL_FORM_OBJECT, new ChangeEmailForm());
		return CHANGE_EMAIL_FORM;
	}
	
	/**
	 * Tells the client the outcome through the HTTP status: 412 when validation fails or the
	 * change request fails, 200 when it succeeds. The validator is built per request around the
	 * business service.
	 */
	@RequestMapping(value = "/user/edit/changeEmail", method = RequestMethod.POST)
	public String changeEmailSubmitHandler(
			@ModelAttribute(CHANGE_EMAIL_FORM_OBJECT) ChangeEmailForm changeEmailForm,
			BindingResult changeEmailResult,
			HttpServletResponse response)
			throws IOException {
		
		// Validation errors land in changeEmailResult, which the returned fragment view can
		// display.
		new ChangeEmailValidator(userBusinessService).validate(changeEmailForm, changeEmailResult);
		
		if (changeEmailResult.hasErrors()) {
			response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
		} else {
			// Form is valid... proceed changing the email
			if(changeEmail(changeEmailForm)) {
				// Change email success
				response.setStatus(HttpServletResponse.SC_OK);
			} else {
				// Change email failed (e.g. user with provided email exists)
				response.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
			}
			
		}
        
		return CHANGE_EMAIL_FORM;
	}
	
	/**
	 * Only asks the service to start an e-mail change for the current login; the address itself is
	 * not changed here. Returns true only when changeEmailRequest returns without throwing. Each
	 * of the two handled exceptions publishes its own notification, while runtime exceptions
	 * propagate to the caller.
	 */
	private boolean changeEmail(ChangeEmailForm changeEmailForm) {
		boolean result = false;
		String newEmail = changeEmailForm.getNewEmail();
		// The change is requested for the login taken from the current credentials, never from a
		// login in the form.
		String login = userBusinessService.getCurrentCredentials().getLogin();
		
		try {
			userBusinessService.changeEmailRequest(login, newEmail);
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.requestEmailChangeHasBeenSent");
			result = true;
		} catch (UserExistsException e) {
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.loginAlreadyExists");
		} catch (SendEmailException e) {
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.validation.email");
			logger.warn("User mail validation exception ", e);
		}
		
		// Clear password, so on client side there is no sensitive data visibile anymore
		changeEmailForm.clearPasswordField();
		
		return result;
	}
	
	/**
	 * Validates the bound profile. On errors it returns without setComplete, so the session copy
	 * keeps the user's input for the redisplayed form. On success it saves and then ends the
	 * session attribute. The change-email form is bound as well, so the redisplayed edit view
	 * still has it.
	 */
	@RequestMapping(value = {"/user/edit", "/user/edit/profile"}, method = RequestMethod.POST)
	public ModelAndView profileEditSubmitHandler(
			@ModelAttribute("userProfile") UserProfile userProfile, BindingResult userProfileResult, 
			@ModelAttribute(CHANGE_EMAIL_FORM_OBJECT) ChangeEmailForm changeEmailForm, BindingResult changeEmailResult,
			SessionStatus status, HttpServletRequest request, @RequestParam(value = "avatarChanges", required = false) boolean avatarChanges, @RequestParam(ACTION_PARAM_KEY) String action) {
		
		userProfileValidator.validate(userProfile, userProfileResult);

		// if user profile has any errors, stay on this page and show the errors on the form
		if(userProfileResult.hasErrors()) {
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formErrors");
			return new ModelAndView("/user/edit");
		}
	
		// Avatar conversion and the profile save only happen after validation has passed.
		updateUserProfile(userProfile, avatarChanges);

		// Removes "userProfile" from the session, so on the next request setUp loads a fresh copy
		// from the service.
		status.setComplete();
		
		// analyse which action should be taken
		if(StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
			return new ModelAndView("redirect:/dashboard");
		}
		return new ModelAndView("/user/edit");
	}

	/**
	 * When avatarChanges is set, each staged file for this profile is converted, passed to
	 * saveUserAvatar and removed from staging. Then the profile is persisted, the name in the
	 * security principal is refreshed and a success notice is published.
	 */
	private void updateUserProfile(UserProfile userProfile, boolean avatarChanges){
		logger.trace("SAVE userProfile: {}", userProfile);

		if (avatarChanges) {
			// Same colon-free id as in profileEditHandler, for example "x:1" gives "x1"; saving
			// still uses the original id.
			String fileId = userProfile.getId().replaceAll(":", "");
			for (FileMeta fileMeta : fileUploadHandler.getFiles(fileId)) {
				String fileName = fileMeta.getName();
				logger.debug("Save content of file {} {} ", fileId, fileName);
				try {
					// The staged upload is decoded, resized and re-encoded as PNG in memory before
					// saving.
					InputStream stream = processImage(fileUploadHandler.getFileContent(fileId, fileName));
					userBusinessService.saveUserAvatar(userProfile.getId(), stream);
					stream.close();
				} catch (FileNotFoundException e) {
					// A missing staged file aborts the whole update, so the profile is not saved;
					// any other IOException is only logged and the update continues.
					throw new GeneralServiceException(e, "File cound not be found {} {}", fileId, fileName);
				} catch (IOException e) {
					logger.warn("Stream exception for file {} {}", fileId, fileName);
				}
				// Runs both after a save and after a logged IOException, so a staged file does not
				// reappear on the next edit.
				if(!fileUploadHandler.deleteFile(fileId, fileName)) {
					logger.warn("Avatar file clean up fail {} {}", fileId, fileName);
				}
			}
		}
		userBusinessService.updateCurrentUserProfile(userProfile);
        // Runs after the save, so the principal's name matches the stored profile without a new
        // login.
        updateSecurityContext(userProfile);
		notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
	}

    /**
     * ImageIO.read decodes the whole upload, and ImageIO.read returns null when no registered
     * reader recognises the format. The converter then produces the resized image, which is
     * written as PNG into a byte buffer. The returned stream reads from that buffer.
     */
    private InputStream processImage(InputStream stream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(imageConverter.process(ImageIO.read(stream)), "png", os);
        return new ByteArrayInputStream(os.toByteArray());
    }
	
	@RequestMapping(value = "/user/edit/interests", method = RequestMethod.GET)
	public ModelAndView interestsEditHandler() {
		// The profile and discipline lists for this view come from setUp.
		return new ModelAndView("/user/edit/interests");
	}
	
	/**
	 * Loads the stored profile again and copies only the disciplines from the session copy. Other
	 * fields changed in the session object are therefore not persisted here.
	 */
	@RequestMapping(value = "/user/edit/interests", method = RequestMethod.POST)
	public ModelAndView interestsEditSubmitHandler(
			@ModelAttribute("userProfile") UserProfile userProfile, @RequestParam(ACTION_PARAM_KEY) String action, 
			SessionStatus status) {
		
		UserProfile currentUserProfile = userBusinessService.getCurrentUserProfile();
		if(currentUserProfile == null) {
			throw new UserProfileNotSetException();
		}
		
		// only disciplines can be updated here
		currentUserProfile.setDisciplines(userProfile.getDisciplines());
		userBusinessService.updateCurrentUserProfile(currentUserProfile);
		notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
		
		// Ends the session copy, so the next page reloads the profile with the new disciplines.
		status.setComplete();

		// analyse which action should be taken
		if(StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
			return new ModelAndView("redirect:/dashboard");
		}
		
		return new ModelAndView("/user/edit/interests");
	}

    /**
     * Logged-in users get their settings from the profile. Anonymous users get the language of the
     * resolved locale, and high contrast is on only when the resolved theme name equals the
     * high-contrast theme.
     */
    @RequestMapping(value = "/user/edit/settings", method = RequestMethod.GET)
    public ModelAndView settingsEditHandler(HttpServletRequest request) {

        ModelAndView results = new ModelAndView("/user/edit/settings");
        UserSettingsForm userSettingsForm = new UserSettingsForm();
        
        // logged users take settings from their profile, others from the resolvers
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();
        if (loggedUserProfile != null) {
            userSettingsForm.setHighContrastFacilitation(loggedUserProfile.isHighContrastFacilitation());
            userSettingsForm.setLanguage(
                    loggedUserProfile.getLanguage() != null ? loggedUserProfile.getLanguage().getyLanguage().getShortCode() : "pl");
        } else {
            Locale locale = localeResolver.resolveLocale(request);
            String themeName = themeResolver.resolveThemeName(request);
            userSettingsForm.setLanguage(locale.getLanguage());
            userSettingsForm.setHighContrastFacilitation(themeName.equals(PortalThemeResolver.PORTAL_HIGH_CONTRAST_THEME));
        }

        results.addObject("userSettingsForm", userSettingsForm);
        return results;
    }

    /**
     * For a logged-in user it saves contrast and language to the profile and publishes a notice.
     * For anyone else it stores the locale and theme through the resolvers, with no notice. The
     * submitted form is put back into the view; the dashboard action replaces the whole view with
     * a redirect.
     */
    @RequestMapping(value = "/user/edit/settings", method = RequestMethod.POST)
    public ModelAndView settingsEditSubmitHandler(@RequestParam(ACTION_PARAM_KEY) String action, @ModelAttribute("userSettingsForm") UserSettingsForm userSettingsForm,
                                                  BindingResult result, HttpServletRequest request, HttpServletResponse response) {
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();
        // settings for logged users
        if (loggedUserProfile != null) {
            loggedUserProfile.setHighContrastFacilitation(userSettingsForm.isHighContrastFacilitation());
            // The form's language code is mapped to a YLanguage and wrapped in LanguageData before
            // saving.
            loggedUserProfile.setLanguage(new LanguageData(YLanguage.byCode(userSettingsForm.getLanguage())));
            userBusinessService.updateCurrentUserProfile(loggedUserProfile);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
        } else {
            // settings for not logged users
            Locale newLocale = org.springframework.util.StringUtils.parseLocaleString(userSettingsForm.getLanguage());
            localeResolver.setLocale(request, response, newLocale);
            // The checkbox maps to one of two theme names, the high-contrast one or the default.
            String newTheme = userSettingsForm.isHighContrastFacilitation() ? PortalThemeResolver.PORTAL_HIGH_CONTRAST_THEME : PortalThemeResolver.PORTAL_DEFAULT_THEME;
            themeResolver.setThemeName(request, response, newTheme);
        }
        
        ModelAndView results = new ModelAndView("/user/edit/settings");
        results.addObject("userSettingsForm", userSettingsForm);

        // analyse which action should be taken
        if(StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
            results = new ModelAndView("redirect:/dashboard");
        }
        return results;
    }

    /**
     * Changes the language only for a logged-in user and only for a code YLanguage recognises;
     * unknown codes are logged and ignored. Anonymous users get no change here. Either way it
     * redirects back to the Referer header, or to /dashboard when that header is absent or empty.
     */
    @RequestMapping(value = "/user/edit/language", method = RequestMethod.POST)
    public ModelAndView langugeEditSubmitHandler(HttpServletRequest request, @RequestParam("languageCode") String language) {
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();
        String referer =request.getHeader("Referer");
        
        if(loggedUserProfile != null) {
            YLanguage yLanguage = YLanguage.byCode(language);
            if(yLanguage != null) {
                loggedUserProfile.setLanguage(new LanguageData(yLanguage));
                userBusinessService.updateCurrentUserProfile(loggedUserProfile);
            } else {
                logger.debug("Couldn't resolve language with code {}", language);
            }
        } 
        
        if (StringUtils.isNotEmpty(referer)) {
            return new ModelAndView("redirect:" + referer);
        } else {
            return new ModelAndView("redirect:/dashboard");
        }
    }
	
	/**
	 * Starts with an empty password form each time.
	 */
	@RequestMapping(value = "/user/edit/password", method = RequestMethod.GET)
	public ModelAndView passwordEditHandler(){
        return new ModelAndView("/user/edit/password").addObject("changePasswordForm", new ChangePasswordForm());
	}
	
	/**
	 * The view and profile are prepared before validation, so an invalid submission returns the
	 * same page with errors. The password is changed only when validation passes, and the
	 * dashboard redirect is honoured only then.
	 */
	@RequestMapping(value = "/user/edit/password", method = RequestMethod.POST)
	public ModelAndView passwordEditSubmitHandler(
			@ModelAttribute("changePasswordForm") ChangePasswordForm changePasswordForm,
			BindingResult result, @RequestParam(ACTION_PARAM_KEY) String action){
		ModelAndView results = new ModelAndView("/user/edit/password");
		results.addObject("userProfile", userBusinessService.getCurrentUserProfile());
		
		//validate
		changePasswordValidator.validate(changePasswordForm, result);

		// if no errors then change user password
		if(!result.hasErrors()) {

			// The password is changed for the login of the current credentials, never one taken
			// from the form.
			String login = userBusinessService.getCurrentCredentials().getLogin();
			userBusinessService.changePassword(login, changePasswordForm.getNewPassword());
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.passwordChangedSuccessfully");
			
			// redirect if necessary
			if(StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
				results = new ModelAndView("redirect:/dashboard");
			}
		}
		// we don't want another user to be able to collect other users login and password
		changePasswordForm.clearPasswordFields();
		
		return results;
	}
	
	/**
	 * Retrieves user avatar by his id
	 * @throws IOException 
	 */
	@RequestMapping("/user/{id}/avatar.jpg")
	public ResponseEntity<byte[]> avatar(@PathVariable String id, @RequestParam(required = false) String visibility) throws IOException {
		
		InputStream avatarInputStream = null;

		if (systemAvatars.containsKey(id)) {
			avatarInputStream = systemAvatars.get(id).getInputStream();
			logger.debug("Got system avatar for {}!", id);
		} else {
			ProfilePart avatarProfilePart = userBusinessService.getUserAvatar(id, visibility);

			if (avatarProfilePart != null) {
				avatarInputStream = new ByteArrayInputStream(avatarProfilePart.getContent());
				logger.debug("Got user defined avatar!");
			} else {
				avatarInputStream = defaultAvatar.getInputStream();
				logger.debug("Got default avatar or access to avatar is denied");
			}
	
		}
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.IMAGE_JPEG);
		logger.debug("Sending file to user, id: " + id);
		try {
			// IOUtils.toByteArray reads the stream to its end; the headers set above travel with
			// the bytes.
			return new ResponseEntity<byte[]>(IOUtils.toByteArray(avatarInputStream), headers, HttpStatus.CREATED);
		} finally {
			// closeQuietly ignores null and close errors, and runs even if reading fails.
			IOUtils.closeQuietly(avatarInputStream);
		}
	}

	/**
	 * Removes the avatar of the user with the given id.
	 * @param id user id
	 * @return edit view name
	 */
	@RequestMapping("/user/{id}/removeAvatar")
	public String removeAvatar(@PathVariable String id) {

		// Only the logged-in owner may remove an avatar. Without a profile it throws; for another
		// user's id it logs and returns the edit view without changes.
		UserProfile currentUserProfile = userBusinessService.getCurrentUserProfile();
		if (currentUserProfile == null) {
			throw new UserProfileNotSetException();
		}
		// The path id must equal the profile id exactly, colons included.
		if (!StringUtils.equals(currentUserProfile.getId(), id)) {
			logger.warn("Avatar of user {} cannot be removed by another user", id);
			return "/user/edit";
		}

		// Passing a null visibility asks for the avatar itself. Removal is attempted only when one
		// exists, otherwise status stays false.
		ProfilePart avatarProfilePart = userBusinessService.getUserAvatar(id, null);

		Boolean status = false;
		if (avatarProfilePart != null) {
			status = userBusinessService.removeUserAvatar(id);
		}

		//remove the avatar from file uploader
		removeUploadedUserAvatars( id.replaceAll(":", ""));

		logger.info(status ? "Avatar successfully removed. Bravo!"
				: "Avatar not removed, probably there was no user defined avatar.");

		return "/user/edit";
	}

	/**
	 * Only shows the confirmation page; nothing changes until the POST.
	 */
	@RequestMapping(value = "/user/edit/profile/uncover", method = RequestMethod.GET)
	public ModelAndView profileUncoverEditHandler() {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();		
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		
		return new ModelAndView("/user/edit/profile/uncover");
	}
	
	/**
	 * Clears the hide-from-search flag, persists it and redirects to the dashboard.
	 */
	@RequestMapping(value = "/user/edit/profile/uncover", method = RequestMethod.POST)
	public ModelAndView profileUncoverHandler() {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();		
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		
		userProfile.setHideFromSearchResults(false);
		userBusinessService.updateCurrentUserProfile(userProfile);
		
		ModelAndView results = new ModelAndView("redirect:/dashboard");
		// The profile is fetched again after the update, so the model holds the saved state.
		results.addObject("userProfile", userBusinessService.getCurrentUserProfile());
		
		return results;
	}
	/**
	 * @param confirmation if confirmation is true, user is deleted
	 * @return redirect to main page
	 */
	@RequestMapping(value = "/user/delete", method = RequestMethod.POST)
	public ModelAndView userDeleteHandler(@RequestParam Boolean confirmation){
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();		
		if(userProfile == null) {
			throw new UserProfileNotSetException();
		}
		if(confirmation){
			userBusinessService.deleteUser(userProfile.getLogin());
			notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.deleteSuccess");
		}
		return new ModelAndView("redirect:/");
	}
	
    /**
     * Expects the current authentication's principal to be a PortalUserDetails. Changing its name
     * and surname in place lets the logged-in session show the saved values without a new login.
     */
    protected void updateSecurityContext(UserProfile userProfile) {
        PortalUserDetails userDetails = (PortalUserDetails)SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        userDetails.setName(userProfile.getName().getValue());
        userDetails.setSurname(userProfile.getSurname().getValue());
    }
	
	/*
	 * Setters
	 */
	public void setUserBusinessService(UserBusinessService userProfileService) {
		// Injects the service used by every handler; required by afterPropertiesSet.
		this.userBusinessService = userProfileService;
	}

	public void setValidator(Validator validator) {
		// Injected under the name "validator", but stored as the profile validator.
		this.userProfileValidator = validator;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}

	public void setInstitutionService(InstitutionService institutionService) {
		this.institutionService = institutionService;
	}
	
	public void setInstitutionRolesService(InstitutionRolesService institutionRolesService) {
		this.institutionRolesService = institutionRolesService;
	}

    /** Current default avatar. */
    public Resource getDefaultAvatar() {
        return this.defaultAvatar;
    }

    /** Set a default avatar. */
    public void setDefaultAvatar(Resource defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

	/**
	 * Set map of defined system avatars, keyed by avatar id.
	 * @param systemAvatars
	 */
	public void setSystemAvatars(Map<String, Resource> systemAvatars) {
		// Keys are the avatar ids matched against the path in avatar().
		this.systemAvatars = systemAvatars;
	}

    public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }

	public void setChangePasswordValidator(
			ChangePasswordValidator changePasswordValidator) {
		this.changePasswordValidator = changePasswordValidator;
	}

    public void setLocaleResolver(LocaleResolver localeResolver) {
        this.localeResolver = localeResolver;
    }

    public void setThemeResolver(ThemeResolver themeResolver) {
        this.themeResolver = themeResolver;
    }

    public void setImageConverter(ImageConverter<BufferedImage> imageConverter) {
        this.imageConverter = imageConverter;
    }

	@Override
	public void afterPropertiesSet() {
		Assert.notNull(userBusinessService,		"userBusinessService required");
		Assert.notNull(userProfileValidator, 	"validator required");
		Assert.notNull(disciplineService, 		"disciplineService required");
		Assert.notNull(notificationService, 	"notificationService required");
		Assert.notNull(institutionService, 		"institutionService required");
		Assert.notNull(institutionRolesService, "institutionRolesService required");
		Assert.notNull(fileUploadHandler, 		"fileUploadHandler required");
		Assert.notNull(changePasswordValidator, "changePasswordValidator required");
		Assert.notNull(imageConverter, 			"imageConverter required");
	}

}

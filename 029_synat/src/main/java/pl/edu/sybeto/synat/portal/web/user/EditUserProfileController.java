/*
 * Spring MVC controller behind the user's profile, interests and settings pages. Before each
 * handler, setUp fills the model with lookup lists, the avatar target size and, for a signed-in
 * user, the current profile under "userProfile". @SessionAttributes keeps that attribute in the
 * HTTP session, and the POST handlers call SessionStatus.setComplete() after saving to clear it.
 * On a profile submit, the form is validated and checked for ownership, then updateUserProfile
 * turns any uploaded avatar into PNG, stores it and saves the profile. Settings are written to the
 * profile for a signed-in user, and to the locale and theme resolvers for a visitor without one.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileData;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.AuthorOrcidService;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.services.content.NoPrivilegeException;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.portal.exceptions.UserProfileNotSetException;
import pl.edu.sybeto.synat.portal.services.InstitutionRolesService;
import pl.edu.sybeto.synat.portal.services.InstitutionService;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;
import pl.edu.sybeto.synat.portal.web.utils.settings.PortalThemeResolver;

/**
 * Edit user profile handler
 *
 */
@Controller
@SessionAttributes(value = { EditUserProfileController.COMMAND_OBJECT })
public class EditUserProfileController {

    // Request parameter that names the submit button used. Each POST handler compares it with
    // ACTION_GO_TO_DASHBOARD to choose between a redirect to the dashboard and showing the same
    // form again.
    private static final String ACTION_PARAM_KEY = "action";

    protected Logger logger = LoggerFactory.getLogger(EditUserProfileController.class);

    // Model key of the profile form object. Because it is listed in @SessionAttributes, the object
    // stays in the session between requests until a handler calls setComplete().
    protected static final String COMMAND_OBJECT = "userProfile";

    private UserBusinessService userBusinessService;

    private UserManagementService userManagementService;

    private Validator userProfileValidator;

    private NotificationService notificationService;

    private DisciplineService disciplineService;

    private InstitutionService institutionService;

    private InstitutionRolesService institutionRolesService;

    private FileUploadHandler fileUploadHandler;

    private LocaleResolver localeResolver;

    private ThemeResolver themeResolver;

    // Resizes the uploaded avatar image. Its target width and height are also put in the model for
    // the upload widget.
    private ImageConverter<BufferedImage> imageConverter;

    // Used only by findOrcidId to search authors.
    private AuthorOrcidService authorOrcidService;

    //--------------------------- profile

    private static final String ACTION_GO_TO_DASHBOARD = "go-to-dashboard";

    // Runs before each request handler in this controller. The lookup lists and image size are
    // always added, but "userProfile" is added only when the current user id is non-blank, so
    // anonymous requests get no profile in the model.
    @ModelAttribute
    public void setUp(ModelMap model, Locale locale) {
        logger.debug("Setup model with data");

        model.addAttribute("disciplinesFields", disciplineService.getFieldsOfScience()).addAttribute("disciplinesDomains", disciplineService.getDomainsOfScience())
                .addAttribute("disciplinesDisciplines", disciplineService.getDisciplines()).addAttribute("institutions", institutionService.getRelevantInstitutions())
                .addAttribute("institutionsRoles", institutionRolesService.getRelevantRoles()).addAttribute("imageResizeTargetHeight", imageConverter.getTargetHeight())
                .addAttribute("imageResizeTargetWidth", imageConverter.getTargetWidth());

        String currentUserId = userBusinessService.getCurrentUserId();
        UserProfile userProfile = null;
        if (StringUtils.isNotBlank(currentUserId)) {
            userProfile = userBusinessService.getUserProfileById(currentUserId);
            // A profile with no email is given the current user's emails, so the form never shows
            // an empty email list for a signed-in user.
            if (CollectionUtils.isEmpty(userProfile.getEmails())) {
                logger.warn("No email in userProfile {}", currentUserId);
                userProfile.setEmails(userBusinessService.getCurrentEmails());
            }
            // A null keywords value is replaced with an empty KeywordsData in Polish, so later
            // code and the form always find a keywords object rather than null.
            if (userProfile.getKeywords().getValue() == null) {
                logger.warn("Null keywords for {}", currentUserId);
                userProfile.getKeywords().setValue(new KeywordsData(new LanguageData(YLanguage.Polish)));
            }
            model.addAttribute("userProfile", userProfile);
        }
    }

    @RequestMapping(value = { "/user/edit", "/user/edit/profile" }, method = RequestMethod.GET)
    public ModelAndView profileEditHandler() {
        // Execution flow for logged user only
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // A null current profile ends the request with UserProfileNotSetException instead of
        // showing an empty form.
        if (userProfile == null) {
            throw new UserProfileNotSetException();
        }

        // The profile is synchronized with the user account before the form is shown.
        userManagementService.synchronizeUserProfileWithUser(userProfile);
        return new ModelAndView("/user/edit");
    }

    // Handles the main profile form. The order matters: ownership check, then validation, then
    // optional avatar removal, then save, then clearing the session attribute.
    @RequestMapping(value = { "/user/edit", "/user/edit/profile" }, method = RequestMethod.POST)
    public ModelAndView profileEditSubmitHandler(@ModelAttribute("userProfile") UserProfile userProfile, BindingResult userProfileResult, SessionStatus status,
            HttpServletRequest request, @RequestParam(value = "removeAvatar", required = false) boolean removeAvatar,
            @RequestParam(ACTION_PARAM_KEY) String action) {

        String currentUserId = userBusinessService.getCurrentUserId();
        // "id" is a disallowed binding field (see initBinder), so the compared id comes from the
        // model object and not from the request. A mismatch with the current user raises
        // NoPrivilegeException before anything is saved.
        if (!StringUtils.equals(userProfile.getId(), currentUserId)) {
            throw new NoPrivilegeException("User [{}] has not right to edit profile of user [{}]", currentUserId, userProfile.getId());
        }

        // Execution flow for logged user only

        userProfileValidator.validate(userProfile, userProfileResult);
        // On validation errors, an error notification is published and the same view is returned
        // without setComplete(), so the session attribute is left in place for the next submit.
        if (userProfileResult.hasErrors()) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.user.formErrors");
            return new ModelAndView("/user/edit");
        } else {
            if (removeAvatar) {
                userManagementService.removeUserAvatar(userProfile.getId());
                // Clearing avatarUploadId makes updateUserProfile skip its upload step, so an
                // avatar uploaded in the same submit as a removal is not stored.
                userProfile.setAvatarUploadId(null);
            }

            updateUserProfile(userProfile);
            // Called only after a successful save, to drop the profile from the session.
            status.setComplete();

            if (StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
                return new ModelAndView("redirect:/dashboard");
            } else {
                return new ModelAndView("/user/edit");
            }
        }
    }

    // JSON lookup of ORCID authors. The Page is written to the response body by Spring's message
    // converters. Surname is required, while name and email are optional and go into the query as
    // null when absent.
    @RequestMapping(value = "/user/edit/orcid", method = RequestMethod.GET)
    @ResponseBody
    public Page<OrcidAuthor> findOrcidId(@RequestParam("surname") String surname, @RequestParam(value = "name", required = false) String name,
            @RequestParam(value = "email", required = false) String email) {
        OrcidAuthorQuery query = new OrcidAuthorQuery();
        query.setEmail(email);
        query.setFirstname(name);
        query.setSurname(surname);
        return authorOrcidService.fetchAuthors(query);
    }

    // Stores any pending avatar, then passes the profile to both catalog and profile update. A
    // FileNotFoundException becomes GeneralServiceException and ends the method, so nothing is
    // saved and the uploaded file is not deleted. The other caught exceptions only log or notify,
    // and the profile is still saved.
    private void updateUserProfile(UserProfile userProfile) {
        logger.trace("SAVE userProfile: {}", userProfile);

        // A blank or null upload id means no new avatar was uploaded, and the avatar step is
        // skipped.
        if (StringUtils.isNotBlank(userProfile.getAvatarUploadId())) {
            FileData fileData = fileUploadHandler.getFileData(userProfile.getAvatarUploadId());
            if (fileData != null) {
                String fileId = fileData.getId();
                logger.debug("Save content of file {}", fileId);
                try {
                    InputStream stream = processImage(fileUploadHandler.getFileContent(fileId));
                    userManagementService.saveUserAvatar(userProfile.getId(), stream);
                    stream.close();
                    // Cleared only after a successful save. On a caught IOException,
                    // IllegalArgumentException or UserProfileNotFoundException the id stays set on
                    // the profile that is saved.
                    userProfile.setAvatarUploadId(null);
                } catch (FileNotFoundException e) {
                    throw new GeneralServiceException(e, "File cound not be found {}", fileId);
                } catch (IOException e) {
                    logger.warn("Stream exception for file {}", fileId);
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException during decoding or conversion tells the user the
                    // avatar could not be read, and the rest of the profile still saves.
                    notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.user.avatar.read.error");
                    logger.warn("Exception processing image file {}", fileId);
                } catch (UserProfileNotFoundException e) {
                    logger.warn("User with id {} not found", userProfile.getId());
                }
                // clean up after thyself
                if (!fileUploadHandler.deleteFile(fileId)) {
                    logger.warn("Avatar file clean up fail {}", fileId);
                }
            } else {
                // An upload id with no matching file data is reported as an unreadable avatar, and
                // the profile update still goes ahead.
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.user.avatar.read.error");
                logger.warn("Exception processing image file with avatarUploadId {}", userProfile.getAvatarUploadId());
            }
        }

        // Catalog data is updated before the profile itself. Both calls run whether or not the
        // avatar step succeeded.
        userManagementService.updateCurrentUserCatalogData(userProfile);
        userManagementService.updateCurrentUserProfile(userProfile);

        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
    }

    // Decodes the whole image, passes it through imageConverter and encodes the result as PNG into
    // a memory buffer. The caller therefore always gets PNG bytes, whatever format was uploaded.
    // The input stream is closed here and the returned stream reads from the buffer.
    private InputStream processImage(InputStream stream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(imageConverter.process(ImageIO.read(stream)), "png", os);
        stream.close();
        return new ByteArrayInputStream(os.toByteArray());
    }

    //--------------------------- interest

    @RequestMapping(value = "/user/edit/interests", method = RequestMethod.GET)
    public ModelAndView interestsEditHandler() {
        return new ModelAndView("/user/edit/interests");
    }

    // Saves the profile object bound from the session and the request without running
    // userProfileValidator, then clears the session attribute.
    @RequestMapping(value = "/user/edit/interests", method = RequestMethod.POST)
    public ModelAndView interestsEditSubmitHandler(@ModelAttribute("userProfile") UserProfile userProfile, @RequestParam(value = ACTION_PARAM_KEY) String action, SessionStatus status) {
        userManagementService.updateCurrentUserProfile(userProfile);
        notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
        status.setComplete();
        if (StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
            return new ModelAndView("redirect:/dashboard");
        } else {
            return new ModelAndView("/user/edit/interests");
        }
    }

    //--------------------------- settings

    @RequestMapping(value = "/user/edit/settings", method = RequestMethod.GET)
    public ModelAndView settingsEditHandler(HttpServletRequest request) {
        // Builds a fresh settings form on every GET, filled from the profile when there is one and
        // from the resolvers otherwise.
        ModelAndView results = new ModelAndView("/user/edit/settings");
        UserSettingsForm userSettingsForm = new UserSettingsForm();
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();

        if (loggedUserProfile != null) {
            // logged user with avatar (service)
            userSettingsForm.setHighContrastFacilitation(loggedUserProfile.isHighContrastFacilitation());
            // Uses the short code of the profile language, or "pl" when the profile has none.
            userSettingsForm.setLanguage(loggedUserProfile.getLanguage() != null ? loggedUserProfile.getLanguage().getyLanguage().getShortCode() : "pl");
            userSettingsForm.setNotificationsSendInterval(loggedUserProfile.getNotificationsSendInterval());
        } else {
            // not logged user with avatar (hash)
            Locale locale = localeResolver.resolveLocale(request);
            String themeName = themeResolver.resolveThemeName(request);
            userSettingsForm.setLanguage(locale.getLanguage());
            userSettingsForm.setHighContrastFacilitation(themeName.equals(PortalThemeResolver.PORTAL_HIGH_CONTRAST_THEME));
        }

        results.addObject("userSettingsForm", userSettingsForm);

        return results;
    }

    @RequestMapping(value = "/user/edit/settings", method = RequestMethod.POST)
    public ModelAndView settingsEditSubmitHandler(@RequestParam(value = ACTION_PARAM_KEY) String action, @ModelAttribute("userSettingsForm") UserSettingsForm userSettingsForm,
            BindingResult result, HttpServletRequest request, HttpServletResponse response) {
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();

        // A signed-in user's settings are copied onto a fresh copy of the current profile and
        // saved. Nothing goes to the resolvers in this branch.
        if (loggedUserProfile != null) {
            // Logged user with avatar (service)
            loggedUserProfile.setHighContrastFacilitation(userSettingsForm.isHighContrastFacilitation());
            loggedUserProfile.setLanguage(new LanguageData(YLanguage.byCode(userSettingsForm.getLanguage())));
            loggedUserProfile.setNotificationsSendInterval(userSettingsForm.getNotificationsSendInterval());

            userManagementService.updateCurrentUserProfile(loggedUserProfile);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.user.formSuccess");
        } else {
            // Not logged user with avatar (hash)
            // Update locale using LocaleResolver based on form data.
            String language = userSettingsForm.getLanguage();
            if (language != null) {
                // Spring's parser splits the code on "_", so "en" gives Locale("en") and "pt_BR"
                // gives language "pt" with country "BR". A null language leaves the current locale
                // unchanged.
                Locale newLocale = org.springframework.util.StringUtils.parseLocaleString(language);
                localeResolver.setLocale(request, response, newLocale);
            }

            // Update theme using ThemeResolver based on form data.
            String newTheme = userSettingsForm.isHighContrastFacilitation() ? PortalThemeResolver.PORTAL_HIGH_CONTRAST_THEME : PortalThemeResolver.PORTAL_DEFAULT_THEME;
            themeResolver.setThemeName(request, response, newTheme);
        }

        // The submitted form is put back in the model so the page shows what was sent. For the
        // dashboard action it is replaced by a redirect with no model.
        ModelAndView results = new ModelAndView("/user/edit/settings");
        results.addObject("userSettingsForm", userSettingsForm);
        if (StringUtils.equals(action, ACTION_GO_TO_DASHBOARD)) {
            results = new ModelAndView("redirect:/dashboard");
        }
        return results;
    }

    //--------------------------- settings - language

    @RequestMapping(value = "/user/edit/language", method = RequestMethod.POST)
    public View langugeEditSubmitHandler(HttpServletRequest request, @RequestParam("languageCode") String language) {
        UserProfile loggedUserProfile = userBusinessService.getCurrentUserProfile();
        String referer = request.getHeader("Referer");

        if (loggedUserProfile != null) {
            // Logged user with avatar (service).
            YLanguage yLanguage = YLanguage.byCode(language);
            // An unrecognized code is only logged at debug level, and the profile is not saved.
            if (yLanguage != null) {
                loggedUserProfile.setLanguage(new LanguageData(yLanguage));
                userManagementService.updateCurrentUserProfile(loggedUserProfile);
            } else {
                logger.debug("Couldn't resolve language with code {}", language);
            }
        }

        if (StringUtils.isNotEmpty(referer)) {
            // Redirects to the Referer as given, not relative to the context path, with HTTP
            // 1.0-compatible redirects and without adding model attributes to the URL.
            return new RedirectView(referer, false, true, false);
        }
        // With no Referer, the target is "/dashboard" relative to the web application's context
        // path.
        return new RedirectView("/dashboard", true, true, false);
    }

    //--------------------------- bind data

    /**
     * Sets which fields of the request must not be bound to the form objects.
     */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Applies to every binder in this controller, including userSettingsForm, so these fields
        // can never be set from request parameters.
        binder.setDisallowedFields(new String[] { "id", "portalId", "email", "domain", "firstLogin", "flags", "roles" });
    }

    /**
     * Handler for removing user's avatar image.
     *
     * @deprecated
     */
    @Deprecated
    @RequestMapping("/user/{id}/removeAvatar")
    public String removeAvatar(@PathVariable String id) {
        // Only the owner may remove an avatar, checked the same way as in the profile submit.
        String currentUserId = userBusinessService.getCurrentUserId();
        if (!StringUtils.equals(id, currentUserId)) {
            throw new NoPrivilegeException("User [{}] has not right to edit profile of user [{}]", currentUserId, id);
        }
        UserProfileFile avatarFile = userBusinessService.getUserAvatar(id);

        // Removal is attempted only when an avatar exists. Otherwise status stays false, and the
        // log reports that nothing was removed.
        Boolean status = false;
        if (avatarFile != null) {
            status = userManagementService.removeUserAvatar(id);
        }
        logger.info(status ? "Avatar successfully removed. Bravo!" : "Avatar not removed, probably there was no user defined avatar.");

        // Returns the edit view name directly instead of redirecting.
        return "/user/edit";
    }

    // Each @Required setter is checked by the Spring container when the bean is created, so a
    // missing injection fails at startup and not at the first request.
    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setUserProfileValidator(Validator validator) {
        this.userProfileValidator = validator;
    }

    @Required
    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Required
    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    @Required
    public void setInstitutionService(InstitutionService institutionService) {
        this.institutionService = institutionService;
    }

    @Required
    public void setInstitutionRolesService(InstitutionRolesService institutionRolesService) {
        this.institutionRolesService = institutionRolesService;
    }

    @Required
    public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }

    @Required
    public void setLocaleResolver(LocaleResolver localeResolver) {
        this.localeResolver = localeResolver;
    }

    @Required
    public void setThemeResolver(ThemeResolver themeResolver) {
        this.themeResolver = themeResolver;
    }

    @Required
    public void setImageConverter(ImageConverter<BufferedImage> imageConverter) {
        this.imageConverter = imageConverter;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    @Required
    public void setAuthorOrcidService(AuthorOrcidService authorOrcidService) {
        this.authorOrcidService = authorOrcidService;
    }
}

/*
 * Drives UserRegisterController through a real PortalUserManagementService into an in-memory
 * UserCatalogMockImpl, with mocks for the confirmation manager and the portal-side services. A
 * successful registration returns the completion view. It stores an inactive user under the
 * prefixed login in the "portal" domain, with name attributes and a password credential, and
 * requests the activation action for the address. Registering the same address twice sends the
 * form back with a field error on email.
 */
package pl.edu.sybeto.synat.portal.web.user;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.support.SimpleSessionStatus;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.messaging.MailboxService;
import pl.edu.sybeto.synat.logic.services.user.ConfirmableActionManager;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.logic.user.managment.impl.PortalUserManagementService;
import pl.edu.sybeto.synat.portal.services.user.impl.UserCatalogMockImpl;

/**
 * Registration (/user/register) through the management service into an in-memory user catalog.
 */
public class UserRegisterControllerTest {

    /**
     * The catalog and action manager are kept for the assertions; setUp replaces them before every
     * test, so a user registered in one test does not exist in another.
     */
    private UserCatalogMockImpl catalog;
    private ConfirmableActionManager actions;
    private UserRegisterController controller;

    @BeforeMethod
    public void setUp() {
        catalog = new UserCatalogMockImpl();
        actions = mock(ConfirmableActionManager.class);
        PortalUserManagementService management = new PortalUserManagementService();
        management.setUserCatalog(catalog);
        management.setSecurityDomain("portal");
        management.setLoginPrefix("p:");
        management.setConfirmableActionManager(actions);
        // the portal's side of a new account: mailboxes, special collections, profile
        UserProfileService profiles = mock(UserProfileService.class);
        management.setMailboxService(mock(MailboxService.class));
        management.setCollectionService(mock(CollectionService.class));
        management.setProfileService(profiles);
        // One mock serves both profile setters, so either one gets the same behaviour.
        management.setUserProfileService(profiles);
        management.setPlatformProfileService(mock(ProfileService.class));
        management.setEmailNotificationsBlackList(mock(EmailNotificationsBlackList.class));
        controller = new UserRegisterController();
        controller.setUserManagementService(management);
        controller.setValidator(mock(Validator.class));
        controller.setNotificationService(mock(NotificationService.class));
        // With the captcha off the form needs no captcha fields.
        controller.setCaptchaEnabled(false);
        controller.setPasswordRecoverPageLocation("/user/requestPasswordReset");
    }

    /**
     * Registers with a fresh session status and returns the view name the handler chose.
     */
    private String register(UserRegistrationForm form, BeanPropertyBindingResult result) {
        return controller.registrationHandler(form, result, new SimpleSessionStatus());
    }

    /**
     * No password confirmation is set; the mocked validator never checks it.
     */
    private UserRegistrationForm form() {
        UserRegistrationForm form = new UserRegistrationForm();
        form.setName("Jan");
        form.setSurname("Kowalski");
        form.setEmail("jan@portal.example");
        form.setPassword("secret1");
        return form;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void registersInactiveUserAndAsksForActivation() {
        UserRegistrationForm form = form();
        assertEquals(register(form, new BeanPropertyBindingResult(form, "userProfile")), "/user/register/complete");

        // The stored login is the "p:" prefix plus the e-mail, loaded from the "portal" domain
        // configured above.
        UserData user = catalog.loadUser("p:jan@portal.example", "portal");
        assertTrue(user.getUser().getFlags().contains("INACTIVE"));
        assertEquals(user.getUser().getAttributes().get("name"), "Jan");
        assertEquals(user.getUser().getAttributes().get("surname"), "Kowalski");
        // The full name is the name and the surname joined by one space.
        assertEquals(user.getUser().getAttributes().get("full-name"), "Jan Kowalski");
        assertEquals(((LoginPasswordCredential) user.getCredentials().get(0)).getPassword(), "secret1");
        // The activation request goes to the bare e-mail address, without the login prefix.
        verify(actions).requestAction(eq(PortalUserManagementService.ACT_ACTIVATE_USER), any(Serializable[].class),
                eq("jan@portal.example"), any(Map.class), any(Locale.class));
    }

    @Test
    public void rejectsEmailAlreadyRegistered() {
        // Registers the address once and discards the result; the second attempt uses a new form
        // and binding result so that its errors stand alone.
        register(form(), new BeanPropertyBindingResult(form(), "userProfile"));
        UserRegistrationForm again = form();
        BeanPropertyBindingResult result = new BeanPropertyBindingResult(again, "userProfile");

        assertEquals(register(again, result), "/user/register");
        // The handler reports the duplicate as a field error on email and returns to the form view
        // instead of completing.
        assertEquals(result.getFieldError("email").getCode(), "msg.user.alreadyRegisteredUser");
    }
}

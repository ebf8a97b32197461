/*
 * Holds two tests of EditUserProfileController. The first builds an in-memory user catalog with a
 * user holding two e-mails and a stored profile that has none. It puts that user into Spring
 * Security's context and calls setUp. The form profile must then carry the catalog's e-mails, with
 * the first one marked as the contact address. The second test asks to remove another user's
 * avatar and checks that the management service is never told to remove it.
 */
package pl.edu.sybeto.synat.portal.web.user;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.ui.ModelMap;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.services.content.NoPrivilegeException;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.impl.PortalUserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;
import pl.edu.sybeto.synat.portal.services.InstitutionRolesService;
import pl.edu.sybeto.synat.portal.services.InstitutionService;
import pl.edu.sybeto.synat.portal.services.user.impl.UserCatalogMockImpl;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;

/**
 * The edit-account form (/user/edit) of a logged user whose profile has no emails yet.
 */
public class EditUserProfileControllerTest {

    /**
     * SecurityContextHolder keeps the authentication in static, per-thread state, so clearing it
     * keeps the first test's login out of later tests.
     */
    @AfterMethod
    public void clear() {
        SecurityContextHolder.clearContext();
    }

    @Test
    public void formTakesEmailsFromUserCatalogWhenProfileHasNone() {
        UserCatalogMockImpl catalog = new UserCatalogMockImpl();
        User user = new User();
        user.setDomain("portal");
        // The identifier joins the login prefix "p:" with the login, matching the prefix and
        // domain set on the business service and the principal's login below.
        user.setIdentifiers(new HashSet<String>(Arrays.asList("p:jan@portal.example")));
        user.setAttributes(new HashMap<String, String>());
        user.setEmails(Arrays.asList(new UserEmail("jan@portal.example"), new UserEmail("jan@work.example")));
        // The catalog generates the id; the profile and the principal both use it, tying all three
        // together.
        String userId = catalog.addUser(user);

        UserProfile profile = new UserProfile();
        profile.setId(userId);
        UserProfileService profiles = mock(UserProfileService.class);
        // A freshly created profile with no e-mails set, so the e-mails must come from the
        // catalog.
        when(profiles.getUserProfile(userId)).thenReturn(profile);

        PortalUserBusinessService users = new PortalUserBusinessService();
        users.setUserCatalog(catalog);
        users.setSecurityDomain("portal");
        users.setLoginPrefix("p:");
        users.setProfileService(profiles);
        // The principal carries the login and the catalog id that PortalUserBusinessService uses
        // to identify the current user.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(new PortalUserDetails("jan@portal.example", "pw",
                userId, true, true, true, true, Collections.<GrantedAuthority> emptyList()), null));

        EditUserProfileController controller = new EditUserProfileController();
        controller.setUserBusinessService(users);
        // These mocks only give the controller its collaborators; the test looks at nothing but
        // the profile in the model.
        controller.setDisciplineService(mock(DisciplineService.class));
        controller.setInstitutionService(mock(InstitutionService.class));
        controller.setInstitutionRolesService(mock(InstitutionRolesService.class));
        controller.setImageConverter(mock(ImageConverter.class));
        ModelMap model = new ModelMap();
        controller.setUp(model, Locale.ENGLISH);

        UserProfile shown = (UserProfile) model.get("userProfile");
        assertEquals(shown.getEmails().size(), 2);
        // The order follows the catalog's e-mail list, and only the first e-mail is checked as the
        // contact.
        assertEquals(shown.getEmails().get(0).getAddress(), "jan@portal.example");
        assertTrue(shown.getEmails().get(0).isContact());
        assertEquals(shown.getEmails().get(1).getAddress(), "jan@work.example");
    }

    @Test
    public void removeAvatarKeepsTheAvatarOfAnotherUser() {
        UserBusinessService users = mock(UserBusinessService.class);
        when(users.getCurrentUserId()).thenReturn("u1");
        // User u2 does have an avatar, so nothing is left undone merely because there is no
        // avatar.
        when(users.getUserAvatar("u2")).thenReturn(new UserProfileFile());
        UserManagementService management = mock(UserManagementService.class);
        EditUserProfileController controller = new EditUserProfileController();
        controller.setUserBusinessService(users);
        controller.setUserManagementService(management);

        // A refusal may come as NoPrivilegeException; catching it lets the verify below decide the
        // outcome either way.
        try {
            controller.removeAvatar("u2");
        } catch (NoPrivilegeException e) {
            // refused
        }
        verify(management, never()).removeUserAvatar("u2");
    }
}

package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Jobs 92 and 93 through the portal's own contexts on the shared container's services: a new user registers, the
 * activation link comes by mail (the local mail server), its form activates the account, and the user logs in; the
 * dashboard opens after the first login.
 */
public class PortalRegistrationJobTest extends PortalJobTestBase {

    @Test
    public void registerActivateByMailAndLogIn() throws Exception {
        MockHttpSession user = registerAndLogIn("user" + System.nanoTime() + "@example.org");

        // the dashboard leads to the first-login page until its profile update (as UserController's) clears the flag
        mvc.perform(get("/dashboard/").session(user)).andExpect(redirectedUrl("/user/firstLogin"));
        SecurityContextHolder.setContext((SecurityContext) user.getAttribute("SPRING_SECURITY_CONTEXT"));
        UserBusinessService users = context.getBean("userBusinessService", UserBusinessService.class);
        UserProfile profile = users.getCurrentUserProfile();
        profile.setFirstLogin(false);
        users.updateCurrentUserProfile(profile);
        SecurityContextHolder.clearContext();
        mvc.perform(get("/dashboard/").session(user)).andExpect(view().name("/dashboard"));
    }
}

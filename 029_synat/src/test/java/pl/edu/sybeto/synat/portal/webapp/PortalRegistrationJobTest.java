package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Through the portal's own contexts on the shared container's services: a new user registers, the
 * activation link comes by mail (the local mail server), its form activates the account, and the user logs in; the
 * dashboard opens after the first login.
 */
public class PortalRegistrationJobTest extends PortalJobTestBase {

    @Test
    public void registerActivateByMailAndLogIn() throws Exception {
        // A new address each run, since the shared container keeps accounts between tests.
        MockHttpSession user = registerAndLogIn("user" + System.nanoTime() + "@example.org");

        // the dashboard leads to the first-login page until its profile update (as UserController's) clears the flag
        mvc.perform(get("/dashboard/").session(user)).andExpect(redirectedUrl("/user/firstLogin"));
        // The profile calls run as this session's user, so its security context is put on the
        // thread for them.
        SecurityContextHolder.setContext((SecurityContext) user.getAttribute("SPRING_SECURITY_CONTEXT"));
        UserBusinessService users = context.getBean("userBusinessService", UserBusinessService.class);
        UserProfile profile = users.getCurrentUserProfile();
        profile.setFirstLogin(false);
        users.updateCurrentUserProfile(profile);
        // Cleared so that the thread-bound user does not carry over into the following requests.
        SecurityContextHolder.clearContext();
        mvc.perform(get("/dashboard/").session(user)).andExpect(view().name("/dashboard"));
    }

    /** The mailed password reset link sets a new password, and the old one no longer logs in. */
    @Test
    public void resetThePasswordByMail() throws Exception {
        String email = "reset" + System.nanoTime() + "@example.org";
        registerAndLogIn(email);
        // Counted before the request, so the reset mail is the one at this index and not the
        // earlier activation mail.
        int received = localMailServer.getReceivedMessages().length;
        MockHttpSession visitor = new MockHttpSession();
        // The form is opened on the same session before it is posted, as a browser does.
        mvc.perform(get("/user/requestPasswordReset").session(visitor));
        mvc.perform(post("/user/requestPasswordReset").session(visitor).param("email", email));
        Matcher link = Pattern.compile("actionToken=([\\w-]+)").matcher(text(localMailServer.getReceivedMessages()[received]));
        assertTrue(link.find());

        // The token first opens the reset form; the same token then posts the new password.
        mvc.perform(get("/action/execute.action").session(visitor).param("actionToken", link.group(1)))
            .andExpect(view().name("/user/passwordReset"));
        mvc.perform(post("/action/execute.action").session(visitor).param("actionToken", link.group(1))
                .param("password", "newsecret1").param("passwordCheck", "newsecret1"));

        mvc.perform(post("/j_spring_security_check").param("j_username", email).param("j_password", "newsecret1"))
            .andExpect(redirectedUrl("/"));
        // The old password must no longer redirect to the home page.
        assertNotEquals(mvc.perform(post("/j_spring_security_check").param("j_username", email).param("j_password", "secret123"))
            .andReturn().getResponse().getRedirectedUrl(), "/");
    }

    /** An address without an account gets the same answer as a registered one. */
    @Test
    public void resetForUnknownAddressAnswersAsForKnownOne() throws Exception {
        MockHttpSession visitor = new MockHttpSession();
        mvc.perform(get("/user/requestPasswordReset").session(visitor));
        // The view is the same as for a known address, so the answer does not tell whether an
        // account exists.
        mvc.perform(post("/user/requestPasswordReset").session(visitor).param("email", "nobody" + System.nanoTime() + "@example.org"))
            .andExpect(view().name("/user/requestPasswordReset/complete"));
    }
}

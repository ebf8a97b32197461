/*
 * Drives the console's authorship screens through ConsoleMvc against the authorship-service of the
 * shared container. Two users claim the same document and contributor. The first claim is
 * confirmed before the second is made, so the second is the conflicting one. The admin session
 * then picks the service type, lists the claims, forces the second one and checks through the
 * service that its status became ASSIGNED.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.testng.Assert.assertEquals;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;

/** A conflicting claim of the container's authorship-service is listed and forced by the administrator. */
public class ConsoleAuthorshipsTest {

	@Test
	public void forcesAConflictedAuthorship() throws Exception {
		MockMvc mvc = ConsoleMvc.get();
		MockHttpSession admin = ConsoleMvc.admin();
		AuthorshipService service = SharedContainer.registry().getService("authorship-service", AuthorshipService.class).getService();
		Long first = service.requestAuthorship("console-user-1", "doc-console-authorship", 0, "Ewa Lis", "author", "mine").getResult().getId();
		// Confirmed before the second request, so the later claim on the same document meets an
		// already confirmed one.
		service.confirmAuthorship("admin", "ok", first);
		Authorship conflicted = service.requestAuthorship("console-user-2", "doc-console-authorship", 0, "Ewa Lis", "author", "mine too").getResult();

		// The pick of the authorship service into the admin session comes before the authorship
		// screens, and the pick redirects to the given redirectTo.
		mvc.perform(get("/servicepick").session(admin).param("serviceType", "authorship-service").param("redirectTo", "/users/authorship/listAuthorships"))
				.andExpect(redirectedUrl("/users/authorship/listAuthorships"));
		// The listing must include the second user's conflicting claim.
		mvc.perform(get("/users/authorship/listAuthorships").session(admin)).andExpect(content().string(containsString("console-user-2")));
		// Forcing redirects back to the list. The status is then read from the service itself, not
		// from the page.
		mvc.perform(get("/users/authorship/forceAuthorship/" + conflicted.getId()).session(admin))
				.andExpect(redirectedUrl("/users/authorship/listAuthorships"));
		assertEquals(service.fetchAuthorship(conflicted.getId()).getStatus(), AuthorshipStatus.ASSIGNED);
	}
}

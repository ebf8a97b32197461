/*
 * Registers and logs in a portal user through PortalJobTestBase, then opens that user's authorship
 * claim in the console. The user's id comes from the shared container's UserCatalog, looked up by
 * e-mail. A claim made with that id is opened in the console's authorship view, which must show
 * the same e-mail.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.springframework.mock.web.MockHttpSession;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.portal.webapp.PortalJobTestBase;

/**
 * The console and the portal share one database, so the console's authorship review shows the
 * profile that the portal wrote when its user logged in.
 */
public class ConsolePortalSharedDatabaseTest extends PortalJobTestBase {

	@Test
	public void authorshipReviewShowsTheProfileOfThePortalUser() throws Exception {
		// nanoTime makes the address unique, so each run registers a new user.
		String email = "shared" + System.nanoTime() + "@example.org";
		registerAndLogIn(email);
		// The id the catalog gave the registered user is what ties the claim to the portal's
		// profile.
		String userId = SharedContainer.registry().getService("UserCatalog", UserCatalog.class).getService().loadUserByEmail(email, "portal").getId();
		AuthorshipService authorships = SharedContainer.registry().getService("authorship-service", AuthorshipService.class).getService();
		Long claim = authorships.requestAuthorship(userId, "doc-shared-database", 0, "Jane Doe", "author", "mine").getResult().getId();

		MockHttpSession admin = ConsoleMvc.admin();
		// Picking the authorship service into the admin session comes before the view, which needs
		// a picked service.
		ConsoleMvc.get().perform(get("/servicepick").session(admin).param("serviceType", "authorship-service").param("redirectTo", "/users/authorship/listAuthorships"));
		// The e-mail can only appear here through the profile the portal stored.
		ConsoleMvc.get().perform(get("/users/authorship/viewAuthorship/" + claim).session(admin)).andExpect(content().string(containsString(email)));
	}
}

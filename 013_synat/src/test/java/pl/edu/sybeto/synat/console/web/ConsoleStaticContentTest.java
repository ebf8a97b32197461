/*
 * Checks the console's static page flow through the shared MockMvc and admin session. A page
 * posted to the create form must be shown at /static/show/{prefix}/{id}, appear in the list and be
 * removable. The second test gives an id that already carries its prefix and expects it to be
 * stored under the prefix with the bare id "feeding".
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

/** A static page made by the form is shown at its prefix and id with its title, listed with its id, and removed. */
public class ConsoleStaticContentTest {

	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	@Test
	public void showsAndListsAPageMadeByTheForm() throws Exception {
		// The create form redirects to the page's show URL, built from the prefix and then the id.
		mvc.perform(post("/static/create").session(admin).param("id", "terms").param("prefix", "help").param("title", "Terms of use")
				.param("content", "<p>Be kind</p>")).andExpect(redirectedUrl("/static/show/help/terms"));
		mvc.perform(get("/static/show/help/terms").session(admin)).andExpect(content().string(containsString("Terms of use")));
		mvc.perform(get("/static/list").session(admin)).andExpect(content().string(containsString("Terms of use")));
	}

	@Test
	public void anIdGivenWithItsPrefixIsSavedOnceUnderIt() throws Exception {
		mvc.perform(post("/static/create").session(admin).param("id", "help/feeding").param("prefix", "help").param("title", "Wombats at night")
				.param("content", "<p>Feed them</p>")).andExpect(redirectedUrl("/static/show/help/feeding"));
		// The listing under the prefix must show the bare id followed by a newline in the markup,
		// so an id stored as "help/feeding" would not match.
		mvc.perform(get("/static/list/help").session(admin)).andExpect(content().string(containsString("<dt>id</dt><dd>feeding\n")));
		// Removal redirects to the list with a success status key. The next request checks that
		// the title no longer appears.
		mvc.perform(get("/static/remove/help/feeding").session(admin)).andExpect(redirectedUrl("/static/list?status=container.console.staticContent.status.success"));
		mvc.perform(get("/static/list").session(admin)).andExpect(content().string(not(containsString("Wombats at night"))));
	}
}

/*
 * Adds an organisation through the console's licensing screens, gives it a default address and
 * checks that its page shows both. It then tries a blank name. The organisation's id is taken from
 * the redirect after saving, and the address form and the page are reached with it. The fields
 * hold one MockMvc and one admin session for the class's test.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

/** An organisation is added, gets an address and shows it on its page; a nameless one is refused. */
public class ConsoleOrganisationsTest {

	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	@Test
	public void addsAnOrganisationWithAnAddress() throws Exception {
		String view = mvc.perform(post("/licensing/organisation/save").session(admin).param("actionType", "add").param("name", "Library of Wombats"))
				.andExpect(redirectedUrlPattern("/licensing/organisation/view/*")).andReturn().getResponse().getRedirectedUrl();
		// The id is the last path segment of the redirect, e.g. "/licensing/organisation/view/7"
		// gives "7".
		String id = view.substring(view.lastIndexOf('/') + 1);
		mvc.perform(post("/licensing/organisation/edit/" + id + "/address/add").session(admin).param("street", "Burrow 1").param("code", "00-950")
				.param("city", "Warsaw").param("country", "Poland").param("isDefault", "true")).andExpect(redirectedUrl(view));
		// The page must show the name and the street, and link to adding a time period for this
		// id.
		mvc.perform(get(view).session(admin)).andExpect(content().string(allOf(containsString("Library of Wombats"), containsString("Burrow 1"),
				containsString("/licensing/organisation/edit/" + id + "/timePeriod/add"))));
		// A name of a single space counts as missing, and the response carries a "required"
		// message.
		mvc.perform(post("/licensing/organisation/save").session(admin).param("actionType", "add").param("name", " "))
				.andExpect(content().string(containsString("required")));
	}
}

/*
 * Exercises the console's user pages through the MockMvc from ConsoleMvc, as the admin session.
 * The group pages need a user catalog: until one is picked they redirect to /servicepick, so the
 * tests first post a pick of UserCatalog@TestContainer. They then create groups from the form and
 * open the page the create redirects to. The edit test shows that the group in the edit address is
 * the one changed, whatever id the form carries. The mail test stores two profiles and two
 * sent-mail logs through the ConsoleMvc beans, then checks that a user's sent-mail page lists only
 * mails to that profile's e-mail.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLog;
import pl.edu.sybeto.synat.logic.services.mail.MessageSentLogDao;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

/** Groups of the container's user catalog, picked at /servicepick; a group without a name shows the validator's message; a group without a parent shows its page; a user's sent mails. */
public class ConsoleUsersTest {

	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	@Test
	public void createsAGroupInThePickedCatalog() throws Exception {
		// Before any pick, the list page redirects to the service picker. The target and the
		// catalog service type go in the query string, URL-encoded (%2F is "/"), and only a
		// substring of the Location header is checked.
		mvc.perform(get("/users/listGroups").session(admin)).andExpect(header().string("Location", containsString("/servicepick?redirectTo=%2Fusers%2FlistGroups&serviceType=synat-user-catalog")));
		// The pick is a map entry keyed by service type; the picker then redirects to
		// redirectPath.
		mvc.perform(post("/servicepick").session(admin).param("pickedServices[synat-user-catalog]", "UserCatalog@TestContainer")
				.param("redirectPath", "/users/listGroups")).andExpect(redirectedUrl("/users/listGroups"));
		// A created group redirects to its own showGroup page; that address is kept so the test
		// can open the new group.
		String group = mvc.perform(post("/users/createGroup").session(admin).param("id", "reviewers").param("groupName.name", "reviewers")
				.param("groupName.domain", "synat")).andExpect(redirectedUrlPattern("/users/showGroup/*")).andReturn().getResponse().getRedirectedUrl();
		mvc.perform(get(group).session(admin)).andExpect(status().isOk()).andExpect(content().string(containsString("reviewers")));
		mvc.perform(get("/users/listGroups").session(admin)).andExpect(content().string(containsString("reviewers")));
		// An empty id with no name is not saved: the form is shown again with the validator's
		// message.
		mvc.perform(post("/users/createGroup").session(admin).param("id", "")).andExpect(content().string(containsString("This field is required")));
	}

	/** An edit posted at one group's address changes that group, not the one whose id the form carries. */
	@Test
	public void editsTheGroupOfItsAddress() throws Exception {
		// Picks the catalog itself, so this test does not depend on a pick made by another test.
		mvc.perform(post("/servicepick").session(admin).param("pickedServices[synat-user-catalog]", "UserCatalog@TestContainer")
				.param("redirectPath", "/users/listGroups")).andExpect(redirectedUrl("/users/listGroups"));
		// Both creates post the same id "x"; the test keeps the addresses they redirect to, not
		// that id, to tell the two groups apart.
		String first = mvc.perform(post("/users/createGroup").session(admin).param("id", "x").param("groupName.name", "editors-first")
				.param("groupName.domain", "synat")).andReturn().getResponse().getRedirectedUrl();
		String second = mvc.perform(post("/users/createGroup").session(admin).param("id", "x").param("groupName.name", "editors-second")
				.param("groupName.domain", "synat")).andReturn().getResponse().getRedirectedUrl();
		// Posts to the first group's edit address (showGroup swapped for editGroup) with the
		// second group's id, taken as the last path segment of its address; the redirect goes back
		// to the first group.
		mvc.perform(post(first.replace("showGroup", "editGroup")).session(admin).param("id", second.substring(second.lastIndexOf('/') + 1))
				.param("groupName.name", "editors-renamed").param("groupName.domain", "synat")).andExpect(redirectedUrl(first));
		// The first group has the new name while the second keeps its own, so the address, not the
		// form's id, chose the group.
		mvc.perform(get(first).session(admin)).andExpect(content().string(containsString("editors-renamed")));
		mvc.perform(get(second).session(admin)).andExpect(content().string(containsString("editors-second")));
	}

	/** A user's sent-mail page lists the mails to the e-mail of the profile (as the portal's registration writes it) only; a profile without one lists none. */
	@Test
	public void listsOnlyTheMailsSentToTheUser() throws Exception {
		// Only mail-reader gets an e-mail; mail-nobody is stored without one.
		for (String id : new String[] { "mail-reader", "mail-nobody" }) {
			UserProfile profile = new UserProfile();
			profile.setId(id);
			if (id.equals("mail-reader")) {
				profile.setEmail(new CoverableValue<String>("reader@example.org", "PUBLIC"));
			}
			ConsoleMvc.bean(UserProfileService.class).addOrUpdateUserProfile(profile);
		}
		// Each mail's subject names its recipient, so the page text shows which mails were listed.
		for (String recipient : new String[] { "reader@example.org", "other@example.org" }) {
			MessageSentLog mail = new MessageSentLog();
			mail.setRecipient(recipient);
			mail.setSubject("Invitation for " + recipient);
			ConsoleMvc.bean(MessageSentLogDao.class).log(mail);
		}
		// The reader's page must show the mail to the reader's address and not the other mail.
		mvc.perform(get("/users/showUserSentMessages/mail-reader").session(admin))
				.andExpect(content().string(allOf(containsString("Invitation for reader@"), not(containsString("Invitation for other@")))));
		// A profile with no e-mail lists no mail at all, not even ones to other recipients.
		mvc.perform(get("/users/showUserSentMessages/mail-nobody").session(admin)).andExpect(content().string(not(containsString("Invitation for"))));
	}
}

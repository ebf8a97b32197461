package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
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

/** Job 121: groups of the container's user catalog, picked at /servicepick; a group without a name shows the validator's message; a group without a parent shows its page. */
public class ConsoleUsersTest {

	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	@Test
	public void createsAGroupInThePickedCatalog() throws Exception {
		mvc.perform(get("/users/listGroups").session(admin)).andExpect(header().string("Location", containsString("/servicepick?redirectTo=%2Fusers%2FlistGroups&serviceType=synat-user-catalog")));
		mvc.perform(post("/servicepick").session(admin).param("pickedServices[synat-user-catalog]", "UserCatalog@TestContainer")
				.param("redirectPath", "/users/listGroups")).andExpect(redirectedUrl("/users/listGroups"));
		String group = mvc.perform(post("/users/createGroup").session(admin).param("id", "reviewers").param("groupName.name", "reviewers")
				.param("groupName.domain", "synat")).andExpect(redirectedUrlPattern("/users/showGroup/*")).andReturn().getResponse().getRedirectedUrl();
		mvc.perform(get(group).session(admin)).andExpect(status().isOk()).andExpect(content().string(containsString("reviewers")));
		mvc.perform(get("/users/listGroups").session(admin)).andExpect(content().string(containsString("reviewers")));
		mvc.perform(post("/users/createGroup").session(admin).param("id", "")).andExpect(content().string(containsString("This field is required")));
	}
}

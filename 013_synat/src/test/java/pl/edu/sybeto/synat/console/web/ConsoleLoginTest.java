package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.testng.annotations.Test;

/** Log in; a screen asked before log-in leads to the log-in page, a failed log-in shows the log-in page again with its message. */
public class ConsoleLoginTest {

	@Test
	public void logInPage() throws Exception {
		// Without a logged-in session the security chain redirects. The pattern allows any prefix
		// before /login.
		ConsoleMvc.get().perform(get("/services")).andExpect(redirectedUrlPattern("**/login"));
		ConsoleMvc.get().perform(get("/login")).andExpect(status().isOk())
				.andExpect(content().string(containsString("name=\"j_username\"")));
		ConsoleMvc.get().perform(get("/loginFailed")).andExpect(content().string(containsString("Log-in failed")));
	}
}

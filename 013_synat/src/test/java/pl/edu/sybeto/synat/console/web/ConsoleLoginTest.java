package pl.edu.sybeto.synat.console.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.hamcrest.Matchers.containsString;

import org.testng.annotations.Test;

/** Job 105: the console's log-in page, and a screen asked before log-in leads to it. */
public class ConsoleLoginTest {

	@Test
	public void screensAskForLogIn() throws Exception {
		ConsoleMvc.get().perform(get("/services")).andExpect(redirectedUrlPattern("**/login"));
		ConsoleMvc.get().perform(get("/login")).andExpect(status().isOk())
				.andExpect(content().string(containsString("name=\"j_username\"")));
	}
}

/*
 * Checks against an in-memory provider that reactivating an old version of a script source stores
 * it again as the newest version, with the current user as its author. save() stores content
 * through the controller under the fixed name "clean" and asserts the redirect to that source's
 * view page. The authentication set in the security context is cleared after each method so it
 * does not leak into other tests.
 */
package pl.edu.sybeto.synat.console.ui.scriptSource.utils;

import static org.testng.Assert.assertEquals;

import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.scriptSource.MemoryScriptSourceProvider;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;

public class ScriptSourceControllerTest {

	/**
	 * Held for the class's lifetime; its one test writes versions 1 and 2 here, and reactivation
	 * adds version 3.
	 */
	private final MemoryScriptSourceProvider provider = new MemoryScriptSourceProvider();

	@AfterMethod
	public void clearAuthentication() {
		SecurityContextHolder.clearContext();
	}

	private void save(ScriptSourceController controller, String content) {
		ScriptSource source = new ScriptSource();
		source.setName("clean");
		source.setContent(content);
		assertEquals(controller.elementSave(source, new BeanPropertyBindingResult(source, "scriptSource")), "redirect:/scriptSource/view/clean");
	}

	@Test
	public void reactivatedVersionBecomesTheNewestActiveOne() {
		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("admin", "x"));
		ScriptSourceController controller = new ScriptSourceController();
		controller.setScriptSourceProvider(provider);
		// Supports every class and adds no error, so each save passes validation.
		controller.setValidator(new Validator() {
			public boolean supports(Class<?> clazz) {
				return true;
			}

			public void validate(Object target, Errors errors) {
			}
		});
		save(controller, "first");
		save(controller, "second");

		// Reactivates version 1, whose content is "first", after versions 1 and 2 have been saved.
		controller.elementReactivate("clean", 1);

		ScriptSource active = provider.fetchScriptSource("clean");
		assertEquals(active.getContent(), "first");
		// Reactivation adds version 3 with the content of version 1. The author is "admin", taken
		// from the authentication set above and not from the old version.
		assertEquals(active.getVersion(), 3);
		assertEquals(active.getAuthor(), "admin");
		ScriptSourceHelperImpl helper = new ScriptSourceHelperImpl();
		helper.setScriptSourceProvider(provider);
		// The history entry is now the version that was active before, "second".
		assertEquals(helper.fetchHistoryScriptSource("clean").getContent(), "second");
	}
}

/*
 * Drives the console's import definition pages through the MockMvc from ConsoleMvc, as the admin
 * session. definition builds the add-form POST for a "bwmetaDirectory" source with the "bwmeta"
 * converter, a given name and a source folder; its empty id asks for a new definition. The first
 * test saves a definition, finds it on the list page, and sees the form refused when the folder is
 * empty. The second test reads the new definition's id from the controller's list model. It then
 * checks that a GET of the remove address keeps the definition and that a POST removes it.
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.console.ui.importerapp.DefinitionRegistryController;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;

/** An import definition saved in the importer's definition registry is listed; one without its required property is refused. */
public class ConsoleImportDefinitionsTest {

	@Test
	public void savesAnImportDefinition() throws Exception {
		MockMvc mvc = ConsoleMvc.get();
		MockHttpSession admin = ConsoleMvc.admin();
		// A definition that saves redirects to the list page.
		mvc.perform(definition(admin, "Console test folder", "target/console-test-packs")).andExpect(redirectedUrl("/definitionRegistry/list"));
		mvc.perform(get("/definitionRegistry/list").session(admin)).andExpect(content().string(containsString("Console test folder")));
		// An empty sourceDirectory gets no redirect: the form comes back with the
		// required-property message.
		mvc.perform(definition(admin, "No folder", "")).andExpect(content().string(containsString("The property sourceDirectory is required.")));
	}

	/** A definition is removed by the remove form's POST; a GET of the remove address leaves it. */
	@Test
	public void removesAnImportDefinitionByPost() throws Exception {
		MockMvc mvc = ConsoleMvc.get();
		MockHttpSession admin = ConsoleMvc.admin();
		mvc.perform(definition(admin, "Folder to remove", "target/console-test-packs")).andExpect(redirectedUrl("/definitionRegistry/list"));
		ExtendedModelMap model = new ExtendedModelMap();
		// Calls the controller bean directly to get the definitions as objects; its model
		// attribute "items" holds ImportDefinition values.
		ConsoleMvc.bean(DefinitionRegistryController.class).list("n", model);
		String id = null;
		// Keeps the id of the definition with this name; if several share the name, the last one
		// wins.
		for (Object item : (Iterable<?>) model.get("items")) {
			if ("Folder to remove".equals(((ImportDefinition) item).getName())) {
				id = ((ImportDefinition) item).getId();
			}
		}
		// The response is not checked; only the list page that follows shows the effect.
		mvc.perform(get("/definitionRegistry/" + id + "/remove").session(admin));
		mvc.perform(get("/definitionRegistry/list").session(admin)).andExpect(content().string(containsString("Folder to remove")));
		// The same address as a POST is the one that removes the definition.
		mvc.perform(post("/definitionRegistry/" + id + "/remove").session(admin));
		mvc.perform(get("/definitionRegistry/list").session(admin)).andExpect(content().string(not(containsString("Folder to remove"))));
	}

	private static MockHttpServletRequestBuilder definition(MockHttpSession admin, String name, String folder) {
		// Spring binds dataSourceConfiguration[sourceDirectory] as the map entry sourceDirectory;
		// the remaining fields are sent empty.
		return post("/definitionRegistry/add").session(admin).param("id", "").param("name", name).param("dataSourceId", "bwmetaDirectory")
				.param("dataConverterId", "bwmeta").param("dataSourceConfiguration[sourceDirectory]", folder)
				.param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", "").param("selectChanged", "");
	}
}

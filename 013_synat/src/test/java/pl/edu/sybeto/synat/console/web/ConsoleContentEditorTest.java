/*
 * Adds two resource roles and removes one through the console's content-editor screens, then reads
 * the roles straight from the content-editor service of the shared container. The id has the
 * current time appended, so each run works on a resource that has no roles yet. The service pick
 * is posted first, with a redirectPath to the roles page, so the later requests act on the picked
 * content editor.
 */
package pl.edu.sybeto.synat.console.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.testng.Assert.assertEquals;

import java.util.Collections;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;

/** Roles of a resource without roles are added, and one is removed by its user and role. */
public class ConsoleContentEditorTest {

	@Test
	public void addsAndRemovesRoles() throws Exception {
		MockMvc mvc = ConsoleMvc.get();
		MockHttpSession admin = ConsoleMvc.admin();
		String id = "bwmeta1.element.console-roles-" + System.currentTimeMillis();
		mvc.perform(post("/servicepick").session(admin).param("pickedServices[content-editor]", "content-editor@TestContainer")
				.param("redirectPath", "/contentEditor/roles/" + id));
		mvc.perform(post("/contentEditor/roles/" + id + "/add").session(admin).param("userId", "keeper").param("role", "AUTHOR"))
				.andExpect(status().isOk());
		// This role, for another user, is not checked by status. It is the one that must remain.
		mvc.perform(post("/contentEditor/roles/" + id + "/add").session(admin).param("userId", "admin").param("role", "EDITOR_OCR"));
		// The delete names both the user and the role, so only keeper's AUTHOR entry goes.
		mvc.perform(post("/contentEditor/roles/" + id + "/delete").session(admin).param("userId", "keeper").param("role", "AUTHOR"))
				.andExpect(status().isOk());
		mvc.perform(get("/contentEditor/roles/" + id).session(admin)).andExpect(status().isOk());

		ContentEditor editor = SharedContainer.registry().getService("content-editor", ContentEditor.class).getService();
		// Exactly one entry must be left, admin with EDITOR_OCR, compared as a whole list.
		assertEquals(editor.findAllUserRoles(id), Collections.singletonList(new ResourceUserRole("admin", RoleInResource.EDITOR_OCR)));
	}
}

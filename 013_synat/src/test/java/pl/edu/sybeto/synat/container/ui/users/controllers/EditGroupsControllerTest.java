/*
 * Calls EditGroupsController.processForm directly, with "edited" as the id from the address and a
 * Group whose own id is "other". The group passed to updateGroup is captured and must carry
 * "edited", so the address id replaces the form's id. A mocked validator leaves the binding result
 * without errors.
 */
package pl.edu.sybeto.synat.container.ui.users.controllers;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;

import org.mockito.ArgumentCaptor;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Validator;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;

public class EditGroupsControllerTest {

	@Test
	public void updatesTheGroupOfItsAddress() {
		UserCatalog userCatalog = mock(UserCatalog.class);
		EditGroupsController controller = new EditGroupsController();
		controller.setUserCatalog(userCatalog);
		controller.setValidator(mock(Validator.class));
		Group group = new Group();
		group.setId("other");

		// The first argument is the id from the request address; the group is the bound form
		// object.
		controller.processForm("edited", group, new BeanPropertyBindingResult(group, "group"));

		ArgumentCaptor<Group> updated = ArgumentCaptor.forClass(Group.class);
		verify(userCatalog).updateGroup(updated.capture());
		assertEquals(updated.getValue().getId(), "edited");
	}
}

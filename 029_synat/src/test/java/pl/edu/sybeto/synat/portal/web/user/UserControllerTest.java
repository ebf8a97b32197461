/*
 * Checks that the older user controller deletes the logged user's account only on a POST to
 * /user/delete. The controller is wired with a mocked user service and mocked collaborators, then
 * driven through a standalone MockMvc. A GET with the confirmation parameter must be refused
 * without any deletion. A POST must redirect after deleting the account by the user's login.
 */
package pl.edu.sybeto.synat.portal.web.user;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.InstitutionRolesService;
import pl.edu.sybeto.synat.portal.services.InstitutionService;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;

/**
 * The account deletion of the older user controller.
 */
public class UserControllerTest {

    @Test
    public void accountIsDeletedByPostOnly() throws Exception {
        UserBusinessService users = mock(UserBusinessService.class);
        UserProfile profile = new UserProfile();
        // The login is the value the controller is expected to pass to deleteUser.
        profile.setLogin("jan@portal.example");
        when(users.getCurrentUserProfile()).thenReturn(profile);
        UserController controller = new UserController();
        controller.setUserBusinessService(users);
        controller.setNotificationService(new NotificationService());
        controller.setDisciplineService(mock(DisciplineService.class));
        controller.setInstitutionService(mock(InstitutionService.class));
        controller.setInstitutionRolesService(mock(InstitutionRolesService.class));
        controller.setImageConverter(mock(ImageConverter.class));
        // standaloneSetup registers just this controller's request mappings, with no web
        // application context.
        MockMvc mvc = MockMvcBuilders.standaloneSetup(controller).build();

        // A GET is answered with 405 even though it carries the confirmation, and deleteUser must
        // not have been called with any argument.
        mvc.perform(get("/user/delete").param("confirmation", "true")).andExpect(status().isMethodNotAllowed());
        verify(users, never()).deleteUser(anyString());

        // The POST is answered with a 302 redirect, and deleteUser receives the current profile's
        // login.
        mvc.perform(post("/user/delete").param("confirmation", "true")).andExpect(status().isFound());
        verify(users).deleteUser("jan@portal.example");
    }
}

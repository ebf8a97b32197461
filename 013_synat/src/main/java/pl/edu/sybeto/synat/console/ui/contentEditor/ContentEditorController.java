package pl.edu.sybeto.synat.console.ui.contentEditor;

import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.users.model.BaseUserProfileData;
import pl.edu.sybeto.synat.console.ui.users.model.ElementWithBaseUserProfileData;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

/**
 * Content editor management.
 * Content user roles preparation request handling facilities.
 */
@Controller
@ServiceDependency(types = { "content-editor", "user-profile-service" })
@Secured("ROLE_USER_ADMIN")
public class ContentEditorController {
    // The class-level ServiceDependency makes the interceptor send users to the picker until both
    // types have a chosen service.
    public static final Logger log = LoggerFactory.getLogger(ContentEditorController.class);

    private static final String COMMAND_OBJECT = "resourceUserRole";

    private ContentEditor contentEditor;

    private UserProfileService profileService;

    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) {
        // valueOf needs the exact constant name. Any other text throws IllegalArgumentException
        // and binding fails for that field.
        binder.registerCustomEditor(RoleInResource.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String text) {
                RoleInResource resourceVisibility = RoleInResource.valueOf(text);
                setValue(resourceVisibility);
            }

            @Override
            public String getAsText() {
                // Null values fall back to the default editor text.
                return (getValue() != null ? ((RoleInResource) getValue()).toString() : super.getAsText());
            }
        });

        binder.bind(request);
    }

    /**
     * Method handling initial call to element roles view creation.
     * Model capabilities simplifies template's logic.
     *
     * @param id resource id
     * @param model model
     * @return view name
     */
    @RequestMapping(value = "/contentEditor/roles/{id:.+}", method = RequestMethod.GET)
    public String elementRoles(@PathVariable("id") String id, Model model) {
        // The ".+" in the mapping keeps dots in the id instead of treating the last segment as a
        // file extension.
        model.addAttribute("elementId", id);
        model.addAttribute("userRoles", fetchEnrichedContentRoles(id));
        model.addAttribute("availableRoles", RoleInResource.values());

        return "platform/store/elementRoles";
    }

    /**
     * Handles role delete.
     * Should be used with AJAX methods.
     *
     * @param id resource id
     * @param resourceUserRole removed role
     * @param response HTTP servlet response
     */
    @RequestMapping(value = "/contentEditor/roles/{id:.+}/delete", method = RequestMethod.POST)
    public void elementRoleDelete(@PathVariable("id") String id, @ModelAttribute(COMMAND_OBJECT) ResourceUserRoleForm resourceUserRole, HttpServletResponse response) {
        List<ResourceUserRole> roles = contentEditor.findAllUserRoles(id);
        // List.remove matches with equals and removes only the first match. If equals sees no
        // stored role as matching, the list is written back unchanged.
        roles.remove(buildFromFormModel(resourceUserRole));

        // The whole list is replaced. changeResourceUserRoles receives the complete new set, not a
        // delta.
        contentEditor.changeResourceUserRoles(id, roles);

        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * Handles role add.
     * Should be used with AJAX methods.
     *
     * @param id resource id
     * @param resourceUserRole added role
     * @param response servlet response
     */
    @RequestMapping(value = "/contentEditor/roles/{id:.+}/add", method = RequestMethod.POST)
    public void elementRoleAdd(@PathVariable("id") String id, @ModelAttribute(COMMAND_OBJECT) ResourceUserRoleForm resourceUserRole, HttpServletResponse response) {
        // a copy: the editor gives a resource without roles an immutable empty list
        List<ResourceUserRole> roles = new ArrayList<ResourceUserRole>(contentEditor.findAllUserRoles(id));
        // The role is appended to the freshly read list and the full list is written back.
        roles.add(buildFromFormModel(resourceUserRole));

        contentEditor.changeResourceUserRoles(id, roles);

        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * Method handling AJAX call for user personal data.
     *
     * @param userId user's id
     * @param response servlet response
     * @throws IOException if JSON serialization failures
     */
    @RequestMapping(value = "/fetchUserProfileData/{userId:.+}", method = RequestMethod.GET)
    public void fetchUserData(@PathVariable("userId") String userId, HttpServletResponse response) throws IOException {
        try {
            // An unknown user is not an error here: the catch passes null to handleResponse.
            UserProfile profile = profileService.getUserProfile(userId);
            new SimpleJsonResponseUtil().handleResponse(response, new BaseUserProfileData(profile));
        } catch (UserProfileNotFoundException e) {
            new SimpleJsonResponseUtil().handleResponse(response, null);
        }
    }

    /**
     * Builds new Logic model {@link ResourceUserRole} from retrieved role form.
     *
     * @param resourceUserRole role form
     * @return Logic model instance
     */
    private ResourceUserRole buildFromFormModel(ResourceUserRoleForm resourceUserRole) {
        return new ResourceUserRole(resourceUserRole.getUserId(), resourceUserRole.getRole());
    }

    /**
     * Retrieves content roles from Logic API and enriches user's element roles with fetched verbose data.
     *
     * @param id resource id
     * @return list
     */
    private List<ElementWithBaseUserProfileData<ResourceUserRoleForm>> fetchEnrichedContentRoles(String id) {
        List<ElementWithBaseUserProfileData<ResourceUserRoleForm>> enrichedRoles = new LinkedList<ElementWithBaseUserProfileData<ResourceUserRoleForm>>();
        List<ResourceUserRole> roles = contentEditor.findAllUserRoles(id);
        // There is one profile lookup per role. A role whose profile is missing is still listed,
        // only without profile data.
        for (ResourceUserRole resourceUserRole : roles) {
            try {
                UserProfile profile = profileService.getUserProfile(resourceUserRole.getUserId());
                enrichedRoles.add(new ElementWithBaseUserProfileData<ResourceUserRoleForm>(profile, new ResourceUserRoleForm(resourceUserRole)));
            } catch (UserProfileNotFoundException e) {
                // not an issue
                enrichedRoles.add(new ElementWithBaseUserProfileData<ResourceUserRoleForm>(new ResourceUserRoleForm(resourceUserRole)));
            }
        }
        return enrichedRoles;
    }

    @Required
    public void setContentEditor(ContentEditor contentEditor) {
        this.contentEditor = contentEditor;
    }

    @Required
    public void setProfileService(UserProfileService profileService) {
        this.profileService = profileService;
    }
}

package pl.edu.sybeto.synat.console.ui.contentEditor;

import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;

/**
 * Extended version of {@link ResourceUserRole} supported content editor modification.
 *
 * Uses the same structure and the same model field names.
 */
public class ResourceUserRoleForm {
    private String userId;

    private RoleInResource role;

    /**
     * No-argument constructor for form data binding.
     */
    @Deprecated
    public ResourceUserRoleForm() {
    }

    /**
     * The fields mirror ResourceUserRole's names, so values bind and display under the same
     * property names.
     */
    public ResourceUserRoleForm(ResourceUserRole resourceUserRole) {
        this.userId = resourceUserRole.getUserId();
        this.role = resourceUserRole.getRole();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RoleInResource getRole() {
        return role;
    }

    public void setRole(RoleInResource role) {
        this.role = role;
    }
}

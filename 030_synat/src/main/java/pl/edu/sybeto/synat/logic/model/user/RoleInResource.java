package pl.edu.sybeto.synat.logic.model.user;

/** Roles users hold in a resource. */
public enum RoleInResource {
	/**
	 * ResourceUserRole and ResourceUserRoleUtil compare these constants with ==.
	 */
	CREATOR, AUTHOR, EDITOR_OCR;
}

package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.InstitutionRoleData;

/**
 * Dictionary of the roles a user may hold in an institution.
 */
public interface InstitutionRolesService {

	/**
	 * Roles offered when a user names an institution role.
	 */
	List<InstitutionRoleData> getRelevantRoles();
}

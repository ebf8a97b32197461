/*
 * Turns the configured map of role ids to display names into role data, one entry per map entry,
 * in the map's order.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.portal.model.general.InstitutionRoleData;
import pl.edu.sybeto.synat.portal.services.InstitutionRolesService;

/**
 * The roles given in the configuration (role id to its display name), in their order.
 */
public class DictionaryInstitutionRolesService implements InstitutionRolesService {

	private Map<String, String> roles = new LinkedHashMap<String, String>();

	@Override
	public List<InstitutionRoleData> getRelevantRoles() {
		List<InstitutionRoleData> result = new ArrayList<InstitutionRoleData>();
		for (Map.Entry<String, String> role : roles.entrySet()) {
			result.add(new InstitutionRoleData(role.getKey(), role.getValue()));
		}
		return result;
	}

	public void setRoles(Map<String, String> roles) {
		// Copied into a LinkedHashMap, so later changes to the caller's map don't show here, and
		// the order is the iteration order of the given map.
		this.roles = new LinkedHashMap<String, String>(roles);
	}
}

/*
 * Pairs an organization name with the set of title group names it is entitled to; repeated names
 * are kept once, as the set is a HashSet.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import java.util.HashSet;
import java.util.Set;

/**
 * The title groups an organization is entitled to.
 */
public class LicensingTitlegroupsEntitlement {

	private String organizationName;
	/**
	 * Starts empty so addTitleGroup works at once; setTitleGroups swaps in the given set itself,
	 * so later adds go into it.
	 */
	private Set<String> titleGroups = new HashSet<String>();

	public LicensingTitlegroupsEntitlement(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public Set<String> getTitleGroups() {
		return titleGroups;
	}

	public void setTitleGroups(Set<String> titleGroups) {
		this.titleGroups = titleGroups;
	}

	public void addTitleGroup(String titleGroup) {
		titleGroups.add(titleGroup);
	}
}

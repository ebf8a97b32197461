package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.Part;

/**
 * The state every address tree node has: its organization and whether all addresses below it are
 * allowed.
 */
public abstract class AbstractPart implements Part {

	/**
	 * Null until a merge names this node.
	 */
	private String organizationName;
	/**
	 * Starts false; the shown merges only ever set it to true, never back to false.
	 */
	private boolean allChildrenAllowed;

	@Override
	public String getOrganizationName() {
		return organizationName;
	}

	@Override
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	@Override
	public boolean isAllChildrenAllowed() {
		return allChildrenAllowed;
	}

	@Override
	public void setAllChildrenAllowed(boolean allChildrenAllowed) {
		this.allChildrenAllowed = allChildrenAllowed;
	}
}

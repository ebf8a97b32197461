package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part;

import java.util.Collection;

/**
 * A node of an organization's address tree (one IP byte or one domain label), with the
 * organization it grants access to.
 */
public interface Part {

	/**
	 * May be null on a node that no merge named, or after postprocessing lifted the name to the
	 * parent.
	 */
	String getOrganizationName();

	void setOrganizationName(String organizationName);

	/** True where a "*" stood at this node: every address below it belongs to the organization. */
	boolean isAllChildrenAllowed();

	void setAllChildrenAllowed(boolean allChildrenAllowed);

	/** Adds the rest of an address below this node, for the given organization. */
	void merge(String parts, String organizationName);

	/** Drops the children; false if there were none. */
	boolean cleanupChildren();

	/**
	 * The shown implementations return an empty list rather than null when there are no children.
	 */
	Collection<Part> getChildrenAsCollection();
}

package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part;

import java.util.Map;

/**
 * A domain label node; children are keyed by the next label towards the host name.
 */
public interface DomainPart extends Part {

	Map<String, DomainPart> getChildren();

	void setChildren(Map<String, DomainPart> children);

	void addChild(String partName, DomainPart child);

	/**
	 * True on a node where an address line ended, so the name spelled by the path down to this
	 * node was itself listed.
	 */
	boolean isEndOfAllowedDomainPath();

	void setEndOfAllowedDomainPath(boolean endOfAllowedDomainPath);
}

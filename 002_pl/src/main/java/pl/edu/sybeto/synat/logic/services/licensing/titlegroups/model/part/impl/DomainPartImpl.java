package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.DomainPart;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.Part;

/**
 * Domain part implementation.
 * 
 * Domain names are stored as a tree keyed by their dot separated labels,
 * starting from the last label (like com, org, pl). A * (star) label marks all
 * children of the node as allowed.
 * 
 */
public class DomainPartImpl extends AbstractPart implements DomainPart {
	private Map<String, DomainPart> children;
	private boolean endOfAllowedDomainPath;
	
	/**
	 * The name is set before merging so that intermediate nodes, and not only path ends, carry the
	 * organization.
	 */
	public DomainPartImpl(String domainParts, String organizationName) {
		setOrganizationName(organizationName);
		merge(domainParts, organizationName);
	}
	@Override
	public void merge(String domainParts, String organizationName) {
		//leaf

		if ((domainParts == null) || (domainParts.length() == 0)) {
			setOrganizationName(organizationName);
			setEndOfAllowedDomainPath(true);
			return;
		}

		//tree
		int delimIndex = domainParts.lastIndexOf(".");
		if (delimIndex != -1) {
			margeOnTokens(domainParts, organizationName, delimIndex);
			return;
		}
		
		//tree - leaf case
		margeOnNoTokensLeft(domainParts, organizationName);
	}
	
	/**
	 * @return the children
	 */
	@Override
	public Map<String, DomainPart> getChildren() {
		return children;
	}

	/**
	 * Set children.
	 * 
	 * @param children value to set
	 */
	@Override
	public void setChildren(Map<String, DomainPart> children) {
		this.children = children;
	}

	@Override
	public void addChild(String partName, DomainPart child) {
		if (children == null) {
			children = new HashMap<>();
		}

		children.put(partName, child);
	}

	@Override
	public boolean cleanupChildren() {
		if (children == null) {
			return false;
		}

		children = null;
		return true;
	}

	@Override
	public Collection<Part> getChildrenAsCollection() {
		if (children != null) {
			return new ArrayList<Part>(children.values());
		}
		return Collections.emptyList();
	}
	/**
	 * @return the endOfAllowedDomainPath
	 */
	@Override
	public boolean isEndOfAllowedDomainPath() {
		return endOfAllowedDomainPath;
	}
	/**
	 * @param endOfAllowedDomainPath the endOfAllowedDomainPath to set
	 */
	@Override
	public void setEndOfAllowedDomainPath(boolean endOfAllowedDomainPath) {
		this.endOfAllowedDomainPath = endOfAllowedDomainPath;
	}
	protected void margeOnTokens(String domainParts, String organizationName, int delimIndex) {
		// A trailing dot would leave an empty label, so a rest such as "example." is rejected.
		if (delimIndex == domainParts.length() - 1) {
			throw new RuntimeException("Invalid domain part: " + domainParts);
		}

		if (children == null) {
			children = new HashMap<>();
		}

		String currentDomainPart = domainParts.substring(delimIndex + 1);
		// For "a.*" only the star counts: this node allows everything below it, and the labels
		// left of the star are not stored.
		if (currentDomainPart.equals("*")) {
			setOrganizationName(organizationName);
			this.setAllChildrenAllowed(true);
			return;
		}

		if (children.get(currentDomainPart) != null) {
			children.get(currentDomainPart).merge(domainParts.substring(0, delimIndex), organizationName);
		} else {
			children.put(currentDomainPart, new DomainPartImpl(domainParts.substring(0, delimIndex), organizationName));
		}
	}
	protected void margeOnNoTokensLeft(String domainParts, String organizationName) {
		// A lone "*", as left over from "*.example", marks this node; any other single label
		// becomes a leaf child.
		if (domainParts.trim().equals("*")) {
			setOrganizationName(organizationName);
			this.setAllChildrenAllowed(true);
		} else {
			if (children == null) {
				children = new HashMap<>();
			}

			if (children.get(domainParts) != null) {
				children.get(domainParts).merge(null, organizationName);
			} else {
				children.put(domainParts, new DomainPartImpl(null, organizationName));
			}
		}
	}
}

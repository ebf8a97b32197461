package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.IPPart;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.Part;

/**
 * IP part implementation.
 * 
 * IP addresses are stored as a tree of their dot separated octets, each node
 * holding up to IP_PART_LEN children indexed by the octet value. A * (star)
 * octet marks all children of the node as allowed.
 * 
 */
public class IPPartImpl extends AbstractPart implements IPPart {
	/**
	 * One slot per octet value, 0 to 255.
	 */
	public static final short IP_PART_LEN = 256;


	
	/**
	 * Allocated with IP_PART_LEN slots on first use; setChildren may install an array of another
	 * length, which getChild checks.
	 */
	private IPPart[] children;
	
	/**
	 * Unlike DomainPartImpl, the name is set only when the path is empty or at a "*". Intermediate
	 * nodes keep a null name.
	 */
	public IPPartImpl(String ipParts, String organizationName) {
		merge(ipParts, organizationName);
	}
	
	@Override
	public void merge(String ipParts, String organizationName) {
		if ((ipParts == null) || (ipParts.length() == 0)) {
			// The name overwrites any earlier one. Unlike domain nodes there is no end flag; the
			// name alone records that an address ended here or reached a "*".
			setOrganizationName(organizationName);
			return;
		}

		makeMerge(ipParts, organizationName);
	}
	
	protected void makeMerge(String ipParts, String organizationName) {
		// Octets are consumed from the left, the opposite order to domains. "1.2.3" gives slot 1
		// with "2.3", then slot 2 with "3", then slot 3 named with no path.
		int delimIndex = ipParts.indexOf(".");

		if (delimIndex != -1) {
			mergeTokens(ipParts, organizationName, delimIndex);
			return;
		}

		mergeNoTokensLeft(ipParts, organizationName);

	}
	
	@Override
	public IPPart[] getChildren() {
		return children;
	}

	/**
	 * Set children.
	 * 
	 * @param children value to set
	 */
	@Override
	public void setChildren(IPPart[] children) {
		this.children = children;
	}

	/**
	 * Set child at given position.
	 * 
	 * @see IPPartImpl#IP_PART_LEN
	 * 
	 * @param child child object
	 * @param pos child position
	 */
	@Override
	public void setChild(IPPart child, short pos) {
		// pos is a short, so both negative values and values of 256 and above can arrive and are
		// rejected.
		if ((pos < 0) || (pos >= IP_PART_LEN)) {
			throw new InvalidParameterException("Invalid position parameter: " + pos + ", allowed range: [0, "
					+ (IP_PART_LEN - 1) + "]");
		}

		// While all children are allowed, setChild stores nothing.
		if (!isAllChildrenAllowed()) {
			if (children == null) {
				children = new IPPart[IP_PART_LEN];
			}

			children[pos] = child;
		}
	}

	@Override
	public boolean cleanupChildren() {
		if (children == null) {
			return false;
		}

		// Only the array is dropped; the name and the all-children flag stay.
		children = null;
		return true;
	}

	/**
	 * Get child for given position.
	 * 
	 * @see IPPartImpl#IP_PART_LEN
	 * @param pos position
	 * @return child object for given position
	 */
	@Override
	public IPPart getChild(short pos) {
		// Returns null while no children array has been allocated.
		return (children != null) && (children.length > pos) ? children[pos] : null;
	}

	@Override
	public Collection<Part> getChildrenAsCollection() {
		if (children != null) {
			// Empty slots are skipped. The result follows octet order.
			Collection<Part> result = new ArrayList<>(children.length);

			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					result.add(children[i]);
				}
			}

			return result;
		}
		return Collections.emptyList();
	}
	protected void mergeNoTokensLeft(String ipParts, String organizationName) {
		// The octet is trimmed only for the "*" check; parseInt below gets it untrimmed, so " 7"
		// throws NumberFormatException.
		if (ipParts.trim().equals("*")) {
			setOrganizationName(organizationName);
			this.setAllChildrenAllowed(true);
		} else {
			if (children == null) {
				children = new IPPart[IP_PART_LEN];
			}

			// A non-numeric octet throws NumberFormatException. A value outside 0 to 255 throws
			// ArrayIndexOutOfBoundsException.
			if (children[Integer.parseInt(ipParts)] != null) {
				children[Integer.parseInt(ipParts)].merge(null, organizationName);
			} else {
				children[Integer.parseInt(ipParts)] = new IPPartImpl(null, organizationName);
			}
		}
	}
	protected void mergeTokens(String ipParts, String organizationName, int delimIndex) {
		// The array is written directly, not through setChild, so later lines still add children
		// below a node already marked by "*".
		if (children == null) {
			children = new IPPart[IP_PART_LEN];
		}

		// The octet left of the first dot picks the slot; the rest of the path goes to that child.
		String currentPartStr = ipParts.substring(0, delimIndex);
		// A "*" stops descent. Any octets after it are ignored.
		if (currentPartStr.equals("*")) {
			setOrganizationName(organizationName);
			this.setAllChildrenAllowed(true);
			return;
		}
		if (children[Integer.parseInt(currentPartStr)] != null) {
			// For a trailing dot such as "4.", the child receives null and becomes a named end
			// node.
			children[Integer.parseInt(currentPartStr)].merge(
					delimIndex + 1 < ipParts.length() ? ipParts.substring(delimIndex + 1) : null, organizationName);
		} else {
			children[Integer.parseInt(currentPartStr)] = new IPPartImpl(
					delimIndex + 1 < ipParts.length() ? ipParts.substring(delimIndex + 1) : null, organizationName);
		}
	}		
}

package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.DomainPart;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.IPPart;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl.IPPartImpl;

/**
 * The addresses of an organization: an IP tree indexed by the first address byte and a domain
 * tree keyed by the top-level label.
 */
public class LicensingTitlegroupsOrganization {

	/**
	 * One slot per first address byte, 0 to 255; unused slots stay null. The getter hands out this
	 * array itself, so the parser fills it in place.
	 */
	private final IPPart[] ipParts = new IPPart[IPPartImpl.IP_PART_LEN];
	private final Map<String, DomainPart> domainParts = new HashMap<String, DomainPart>();

	public IPPart[] getIpParts() {
		return ipParts;
	}

	public Map<String, DomainPart> getDomainParts() {
		return domainParts;
	}
}

package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.utils.validation;

/**
 * Result of checking an address line: a full IP address, an IP address ending in ".*" masks, or
 * no IP address (then taken as a domain name).
 */
public enum IpAddressValidationResult {
	/**
	 * INVALID_IP_ADDRESS also covers masks that are not at the end, such as "10.*.1.1".
	 */
	VALID_IP_ADDRESS, VALID_IP_WITH_MASK_ADDRESS, INVALID_IP_ADDRESS
}

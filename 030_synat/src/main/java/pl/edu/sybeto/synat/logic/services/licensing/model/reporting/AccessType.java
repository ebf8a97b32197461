package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** Why a download was allowed: the element is open to all, or under a licence. */
public enum AccessType {
	/**
	 * Two reasons only: open to all, or under a licence.
	 */
	OPEN_ACCESS, LICENSED;
}

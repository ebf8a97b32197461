package pl.edu.sybeto.synat.api.services.audit;

/**
 * Marks "no class" in {@link Audited} attributes.
 */
public final class DefaultAuditedEmptyClass {

	/**
	 * The class is never instantiated and serves only as a marker.
	 */
	private DefaultAuditedEmptyClass() {
	}
}

package pl.edu.sybeto.synat.logic.services.licensing;

/**
 * What a license resolver decides for an element: allow or deny access, or leave it to the others.
 */
public enum LicenseResolverDecision {
    /**
     * NOT_APPLICABLE neither grants nor blocks access; SimpleLicenseResolvingService leaves its
     * result unchanged.
     */
    ALLOW, DENY, NOT_APPLICABLE
}

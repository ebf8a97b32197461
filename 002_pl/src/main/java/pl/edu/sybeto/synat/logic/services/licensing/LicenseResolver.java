package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * One license policy: says whether it applies to an element and, if so, whether its metadata or a
 * content file of it may be accessed.
 */
public interface LicenseResolver {

    boolean isApplicable(ElementMetadata metadata);

    /**
     * Meant for elements for which isApplicable returned true.
     */
    LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata);

    /**
     * The content path names the content file of the element being accessed.
     */
    LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath);
}

/*
 * Allows every metadata and content request for elements carrying the exact tag
 * licensingPolicy:public; that tag is the only condition checked.
 */
package pl.edu.sybeto.synat.licensing.open.metadata;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

/**
 * PublicLicenseResolver allows access by all users for all contents tagged with the public licensing policy.
 */
public class PublicLicenseResolver implements LicenseResolver {
	
	@Override
	public boolean isApplicable(ElementMetadata metadata) {
		// Null metadata or a null tag collection counts as not applicable rather than an error,
		// and a differently cased tag does not match.
		if (null == metadata) {
			return false;
		}
		if (null == metadata.getTags()) {
			return false;
		}
		for (String part : metadata.getTags()) {
			if ("licensingPolicy:public".equals(part)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
		// Returns ALLOW without rechecking the tag, so a call for an untagged element also allows.
		return LicenseResolverDecision.ALLOW;
	}

	@Override
	public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath) {
		return LicenseResolverDecision.ALLOW;
	}

}

/*
 * Applies to every element and answers with two fixed decisions, one for metadata and one for
 * content, which the setters replace. Until they are set, metadata is allowed and content gets
 * NOT_APPLICABLE.
 */
package pl.edu.sybeto.synat.licensing.open.metadata;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

public class SimpleLicenseResolver implements LicenseResolver {

	LicenseResolverDecision defaultMetadataDecision = LicenseResolverDecision.ALLOW;
	LicenseResolverDecision defaultContentDecision = LicenseResolverDecision.NOT_APPLICABLE;
	
	@Override
	public boolean isApplicable(ElementMetadata metadata) {
		// Returns true even for null metadata.
		return true;
	}

	@Override
	public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
		return defaultMetadataDecision;
	}

	@Override
	public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata,
			String contentPath) {
		// Neither the metadata nor the content path affects the answer.
		return defaultContentDecision;
	}

	@Required
	public void setDefaultMetadataDecision(LicenseResolverDecision defaultMetadataDecision) {
		this.defaultMetadataDecision = defaultMetadataDecision;
	}
	
	@Required
	public void setDefaultContentDecision(LicenseResolverDecision defaultContentDecision) {
		this.defaultContentDecision = defaultContentDecision;
	}
}

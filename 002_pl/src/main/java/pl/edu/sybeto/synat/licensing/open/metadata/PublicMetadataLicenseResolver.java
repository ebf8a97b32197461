package pl.edu.sybeto.synat.licensing.open.metadata;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

/**
 * Simple license resolver for locally stored metadata. Metadata is by default
 * visible, so everything is handled by searching for the existance of licensingPolicy
 * tag. If is present metadata is in restricted licensing.
 */
public class PublicMetadataLicenseResolver implements LicenseResolver {
    private static final String NOT_OPEN_LICENSING_TAG_STRING = "licensingPolicy:";

    @Override
    public boolean isApplicable(ElementMetadata metadata) {
        return true;
    }

    @Override
    public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
        // Metadata itself is always allowed, whatever its tags.
        return LicenseResolverDecision.ALLOW;
    }

    @Override
    public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath) {
        if (isMetadataOnOpenLicensing(metadata)) {
            return LicenseResolverDecision.ALLOW;
        } else {
            // Restricted content gets NOT_APPLICABLE rather than a denial.
            return LicenseResolverDecision.NOT_APPLICABLE;
        }
    }

    /**
     * Content counts as open only when no tag starts with "licensingPolicy:"; the first such tag
     * ends the scan. No tags at all means open.
     */
    private boolean isMetadataOnOpenLicensing(ElementMetadata metadata) {
        for (String tag : metadata.getTags()) {
            if (tag.startsWith(NOT_OPEN_LICENSING_TAG_STRING)) {
                return false;
            }
        }
        return true;
    }

}

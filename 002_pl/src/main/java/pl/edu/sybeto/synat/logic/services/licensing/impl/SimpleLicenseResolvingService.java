/*
 * Combines a list of license resolvers into one yes/no answer for an element's metadata or for its
 * content. Resolvers that are null, or that are not applicable to the element, are skipped. The
 * walk runs in list order, and the first DENY ends it with false. Otherwise the answer is true
 * only if some applicable resolver said ALLOW. The enforce methods turn a false answer into an
 * AccessViolationException carrying the element id.
 */
package pl.edu.sybeto.synat.logic.services.licensing.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolver;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;

public class SimpleLicenseResolvingService {
    private final List<LicenseResolver> licenseResolvers = new ArrayList<LicenseResolver>();

    public boolean resolveMetadataLicense(ElementMetadata metadata) {
        // Starts false, so an empty list refuses access. So does a list whose applicable resolvers
        // all return neither ALLOW nor DENY.
        boolean ret = false;
        for (LicenseResolver licenseResolver : licenseResolvers) {
            if(null == licenseResolver) {
                continue;
            }
            if(!licenseResolver.isApplicable(metadata)) {
                continue;
            }
            LicenseResolverDecision licenseResolverDecision = licenseResolver.resolveMetadataLicense(metadata);
            if(LicenseResolverDecision.ALLOW == licenseResolverDecision) {
                ret = true;
            } else if(LicenseResolverDecision.DENY == licenseResolverDecision) {
                return false;
            }
        }
        return ret;
    }

    public void enforceMetadataLicense(ElementMetadata metadata) throws AccessViolationException {
        if(!resolveMetadataLicense(metadata)) {
            throw new AccessViolationException(metadata.getId());
        }
    }

    public boolean resolveContentLicense(ElementMetadata metadata, String contentPath) {
        boolean ret = false;
        for (LicenseResolver licenseResolver : licenseResolvers) {
            if(null == licenseResolver) {
                continue;
            }
            if(!licenseResolver.isApplicable(metadata)) {
                continue;
            }
            LicenseResolverDecision licenseResolverDecision = licenseResolver.resolveContentLicense(metadata, contentPath);
            if(LicenseResolverDecision.ALLOW == licenseResolverDecision) {
                ret = true;
            } else if(LicenseResolverDecision.DENY == licenseResolverDecision) {
                return false;
            }
        }
        return ret;
    }

    public void enforceContentLicense(ElementMetadata metadata, String contentPath) throws AccessViolationException {
        if(!resolveContentLicense(metadata, contentPath)) {
            throw new AccessViolationException(metadata.getId());
        }
    }

    /**
     * Appends to the held list instead of replacing it, so two setter calls keep the resolvers
     * from both. A null argument throws from addAll.
     */
    public void setLicenseResolvers(List<LicenseResolver> licenseResolvers) {
        this.licenseResolvers.addAll(licenseResolvers);
    }
}

/*
 * Turns repository metadata or search results into license requests through the request factory.
 * It then asks the resolving service for either the metadata license or the content license. Each
 * call builds a fresh request and returns the service's response unchanged; this class keeps no
 * cache, so repeated checks on one element query the service again.
 */
package pl.edu.sybeto.synat.portal.services.repository.impl;

import pl.edu.sybeto.synat.logic.licensing.service.ElementLicenseRequestFactory;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class MetadataLicenseResolver {

    private final LicenseResolvingService licenseResolvingService;

    private final ElementLicenseRequestFactory requestFactory;

    public MetadataLicenseResolver(LicenseResolvingService licenseResolvingService, ElementLicenseRequestFactory requestFactory) {
        this.licenseResolvingService = licenseResolvingService;
        this.requestFactory = requestFactory;
    }

    /**
     * LicensedRepositoryFacade uses the metadata license to decide whether metadata may be shown
     * at all.
     */
    public ElementLicenseResponse fetchMetadataLicense(ElementMetadata metadata) {
        ElementLicenseRequest request = requestFactory.createRequest(metadata);
        ElementLicenseResponse response = licenseResolvingService.resolveMetadataLicense(request);
        return response;
    }

    public ElementLicenseResponse fetchMetadataLicense(ResourceMetadataSearchResult metadata) {
        ElementLicenseRequest request = requestFactory.createRequest(metadata);
        ElementLicenseResponse response = licenseResolvingService.resolveMetadataLicense(request);
        return response;
    }

    /**
     * The content license governs access to files; LicensedRepositoryFacade,
     * BibliographyAuthorizationPostProcessor and the availability checks use this variant.
     */
    public ElementLicenseResponse fetchContentLicense(ElementMetadata metadata) {
        ElementLicenseRequest request = requestFactory.createRequest(metadata);
        ElementLicenseResponse response = licenseResolvingService.resolveContentLicense(request);
        return response;
    }

    /**
     * Same as the ElementMetadata overload, but for search results; getContentAvailability for
     * search results relies on it.
     */
    public ElementLicenseResponse fetchContentLicense(ResourceMetadataSearchResult metadata) {
        ElementLicenseRequest request = requestFactory.createRequest(metadata);
        ElementLicenseResponse response = licenseResolvingService.resolveContentLicense(request);
        return response;
    }

}

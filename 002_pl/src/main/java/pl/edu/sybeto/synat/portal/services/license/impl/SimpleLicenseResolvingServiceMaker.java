/*
 * Builds a SimpleLicenseResolvingService for tests from a chain of Mockito LicenseResolver mocks,
 * each stubbed with a fixed applicability and, optionally, a fixed metadata or content decision.
 * Each add call appends one mock to a shared list and returns the maker, so calls can be chained,
 * and the resolvers keep the order of the calls. createSimpleLicenseResolvingService then hands
 * that list to the service made in the constructor.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

public class SimpleLicenseResolvingServiceMaker {

    /**
     * Created once in the constructor, so every call to createSimpleLicenseResolvingService on one
     * maker returns this same instance.
     */
    private SimpleLicenseResolvingService simpleLicenseResolvingService = null;

    private final List<LicenseResolver> licenseResolvers = new ArrayList<LicenseResolver>();

    public SimpleLicenseResolvingServiceMaker() {
        simpleLicenseResolvingService = new SimpleLicenseResolvingService();
    }

    /**
     * Stubs only isApplicable; resolveMetadataLicense and resolveContentLicense stay unstubbed and
     * answer with Mockito's default return value.
     */
    public SimpleLicenseResolvingServiceMaker add(boolean applicable) {
        LicenseResolver licenseResolver = mock(LicenseResolver.class);
        when(licenseResolver.isApplicable(any(ElementMetadata.class))).thenReturn(applicable);
        licenseResolvers.add(licenseResolver);
        return this;
    }

    public SimpleLicenseResolvingServiceMaker addMetadataConf(boolean applicable,
            LicenseResolverDecision licenseResolverDecision) {
        LicenseResolver licenseResolver = mock(LicenseResolver.class);
        when(licenseResolver.isApplicable(any(ElementMetadata.class))).thenReturn(applicable);
        when(licenseResolver.resolveMetadataLicense(any(ElementMetadata.class))).thenReturn(licenseResolverDecision);
        licenseResolvers.add(licenseResolver);
        return this;
    }

    /**
     * The content stub uses any-matchers for both arguments, so the decision does not depend on
     * which metadata mock the test passes.
     */
    public SimpleLicenseResolvingServiceMaker addContentConf(boolean applicable,
            LicenseResolverDecision licenseResolverDecision) {
        LicenseResolver licenseResolver = mock(LicenseResolver.class);
        when(licenseResolver.isApplicable(any(ElementMetadata.class))).thenReturn(applicable);
        when(licenseResolver.resolveContentLicense(any(ElementMetadata.class), anyString()))
                .thenReturn(licenseResolverDecision);
        licenseResolvers.add(licenseResolver);
        return this;
    }

    /**
     * Can be called more than once; each call sets the resolvers gathered so far on the same
     * service instance and returns that instance.
     */
    public SimpleLicenseResolvingService createSimpleLicenseResolvingService() {
        simpleLicenseResolvingService.setLicenseResolvers(licenseResolvers);
        return simpleLicenseResolvingService;
    }

}

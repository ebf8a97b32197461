/*
 * Shared fixtures for the enforce-method test classes. createMetadata builds a real
 * ElementMetadata over a mocked YExportable, and createSimpleLicenseResolvingService wraps three
 * Mockito resolvers stubbed for that exact metadata object. Subclasses must pass the same metadata
 * instance, and CORRECT_CONTENT_PATH for content, to the service, because these stubs match their
 * arguments by equality rather than with any-matchers.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

public class SimpleLicenseResolvingServiceTestsBase {
    
    /**
     * The path the content stubs expect; resolveContentLicense called with any other path gets
     * Mockito's default instead of the chosen decision.
     */
    protected static final String CORRECT_CONTENT_PATH = "correct_content_path";
    
    /**
     * Places the chosen decision between two ALLOW resolvers, and all three share one
     * applicability flag. With DENY the order is ALLOW, DENY, ALLOW, so an expected denial shows
     * that one DENY in the middle overrides the ALLOW decisions on both sides. With applicable
     * false, no resolver applies, whatever its decision.
     */
    protected SimpleLicenseResolvingService createSimpleLicenseResolvingService(boolean applicable, LicenseResolverDecision decision, ElementMetadata metadata) {
        LicenseResolver firstResolver = createDataToAssertFromResolveMetadataLicense(applicable,LicenseResolverDecision.ALLOW, metadata);
        LicenseResolver secondResolver = createDataToAssertFromResolveMetadataLicense(applicable,decision, metadata);
        LicenseResolver thirdResolver = createDataToAssertFromResolveMetadataLicense(applicable,LicenseResolverDecision.ALLOW, metadata);
       
        List<LicenseResolver> licenseResolvers = new ArrayList<LicenseResolver>();
        licenseResolvers.add(firstResolver);
        licenseResolvers.add(secondResolver);
        licenseResolvers.add(thirdResolver);

        SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingService();
        simpleLicenseResolvingService.setLicenseResolvers(licenseResolvers);
        return simpleLicenseResolvingService;
    }

    /**
     * Stubs the same decision for both the metadata and the content method, so one resolver serves
     * both the enforceMetadataLicense and the enforceContentLicense tests.
     */
    protected LicenseResolver createDataToAssertFromResolveMetadataLicense(boolean applicable, LicenseResolverDecision decision, ElementMetadata metadata) {
        LicenseResolver licenseResolver = mock(LicenseResolver.class);
        when(licenseResolver.isApplicable(metadata)).thenReturn(applicable);
        when(licenseResolver.resolveMetadataLicense(metadata)).thenReturn(decision);
        when(licenseResolver.resolveContentLicense(metadata,CORRECT_CONTENT_PATH)).thenReturn(decision);
        return licenseResolver;
    }
    
    protected ElementMetadata createMetadata() {

        final String id = "id";
        final String version = "version";
        YExportable content = mock(YExportable.class);
        when(content.getId()).thenReturn("id");
        when(content.getVersion()).thenReturn("version");

        // These checks only confirm that the stubs took effect before the mock is wrapped in
        // ElementMetadata.
        assertNotNull(content.getId());
        assertNotNull(content.getVersion());

        ElementMetadata metadata = new ElementMetadata(id, version, content);

        // The tests in this document read the parts back only to check that getParts is non-null.
        Set<String> parts = new HashSet<String>();
        parts.add("metadata-identifier-issn:ISSN");
        parts.add("metadata-cover-date:yyyy-MM-dd");
        parts.add("licensingPolicy:titlegroups");
        metadata.setParts(parts);

        assertNotNull(metadata.getContent());
        assertNotNull(metadata.getId());
        assertNotNull(metadata.getVersion());
        assertNotNull(metadata.getParts());

        return metadata;
    }
}

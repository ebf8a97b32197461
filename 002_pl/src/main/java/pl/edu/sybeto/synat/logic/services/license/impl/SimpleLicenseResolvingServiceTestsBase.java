/*
 * Builds the fixtures shared by the license-resolving tests: an ElementMetadata around a mocked
 * YExportable, and a SimpleLicenseResolvingService wired with three mocked LicenseResolver
 * instances. Subclasses first call createMetadata and then pass that same instance to
 * createSimpleLicenseResolvingService, because the resolver stubs answer only for that metadata.
 * Each call creates new mocks and a new service, so parallel test invocations share no mutable
 * state.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolver;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class SimpleLicenseResolvingServiceTestsBase {

    /**
     * The resolver mocks are stubbed for this content path. A resolveContentLicense call with any
     * other path gets Mockito's default answer, which is null for this enum return type.
     */
    protected static final String CORRECT_CONTENT_PATH = "correct_content_path";
    
    /**
     * The resolver under test goes in the middle, between two that always answer ALLOW. All three
     * get the same applicable flag, so false makes every resolver inapplicable, while a DENY can
     * come only from the middle one.
     */
    protected SimpleLicenseResolvingService createSimpleLicenseResolvingService(boolean applicable,  LicenseResolverDecision decision, ElementMetadata metadata){
        LicenseResolver firstResolver = createDataToAssertFromResolveMetadataLicense(applicable, LicenseResolverDecision.ALLOW, metadata);
        LicenseResolver secondResolver = createDataToAssertFromResolveMetadataLicense(applicable, decision, metadata);
        LicenseResolver thirdResolver = createDataToAssertFromResolveMetadataLicense(applicable, LicenseResolverDecision.ALLOW, metadata);
        List<LicenseResolver> licenseResolvers = new ArrayList<>();
        licenseResolvers.add(firstResolver);
        licenseResolvers.add(secondResolver);
        licenseResolvers.add(thirdResolver);
        SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingService();
        simpleLicenseResolvingService.setLicenseResolvers(licenseResolvers);
        return simpleLicenseResolvingService;
    }
    
    /**
     * Mockito matches arguments by equals. Calls with other metadata therefore get default
     * answers: false for isApplicable and null for both decisions.
     */
    protected LicenseResolver createDataToAssertFromResolveMetadataLicense(boolean applicable, LicenseResolverDecision decision, ElementMetadata metadata){
        LicenseResolver licenseResolver = Mockito.mock(LicenseResolver.class);
        Mockito.when(licenseResolver.isApplicable(metadata)).thenReturn(applicable);
        Mockito.when(licenseResolver.resolveMetadataLicense(metadata)).thenReturn(decision);
        Mockito.when(licenseResolver.resolveContentLicense(metadata, CORRECT_CONTENT_PATH)).thenReturn(decision);
        return licenseResolver;
    }
    
    /**
     * The content mock and the metadata carry the same id and version. The assertions stop setup
     * early if the stubs or the ElementMetadata getters return null.
     */
    protected ElementMetadata createMetadata(){
        String id = "id";
        String version = "version";
        YExportable content = Mockito.mock(YExportable.class);
        Mockito.when(content.getId()).thenReturn("id");
        Mockito.when(content.getVersion()).thenReturn("version");
        Assert.assertNotNull(content.getId());
        Assert.assertNotNull(content.getVersion());
        ElementMetadata metadata = new ElementMetadata(id, version, content);
        Set<String> parts = new HashSet<>();
        parts.add("metadata-identifier-issn:ISSN");
        parts.add("metadata-cover-date:yyyy-MM-dd");
        parts.add("licensingPolicy:titlegroups");
        metadata.setParts(parts);
        Assert.assertNotNull(metadata.getContent());
        Assert.assertNotNull(metadata.getId());
        Assert.assertNotNull(metadata.getVersion());
        Assert.assertNotNull(metadata.getParts());
        return metadata;
    }
    
}

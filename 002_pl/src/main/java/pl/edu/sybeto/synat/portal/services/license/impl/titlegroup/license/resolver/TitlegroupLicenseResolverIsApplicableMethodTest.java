/*
 * Checks TitlegroupLicenseResolver.isApplicable on resolvers built with the no-argument
 * constructor and no setters called. The metadata passed in is mocked and carries exactly one
 * licensing policy tag. Only the titlegroups tag is expected to make the resolver applicable. The
 * public tag, an unknown tag and the metadata from the base class createMetadata() all give false.
 */
package pl.edu.sybeto.synat.portal.services.license.impl.titlegroup.license.resolver;

import java.util.Collections;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseResolver;

/**
 *
 * Test for {@link TitlegroupLicenseResolver#isApplicable} on a resolver without any holders set.
 * Only LICENSING_POLICY_TYPE_TITLEGROUPS is expected to be applicable.
 *
 */
@Test(groups = {"basic"})
public class TitlegroupLicenseResolverIsApplicableMethodTest extends TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest{
    // The only tag value these tests expect to make isApplicable return true.
    private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";
    private static final String LICENSING_POLICY_TYPE_DEFAULT = "licensingPolicy:public";
    private static final String LICENSING_POLICY_TYPE_ELSE = "licensingPolicy:SomethingElse";

    @Test
    public void shouldAssertTrueForTitlegroupsLicensingAsTiltegroupsType() {
        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);
        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
    }

    // Expects false for metadata whose single tag is the public policy.
    @Test
    public void shouldAssertTrueForTitlegroupsLicensingAsDefaultType() {
        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_DEFAULT);
        Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
    }

    @Test
    public void shouldAssertFalseForNotTitlegroupsLicensing() {
        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_ELSE);
        Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
    }

    // Nine runs on three threads; each builds its own resolver and gets its metadata from the base
    // class no-argument createMetadata().
    @Test(threadPoolSize = 3, invocationCount = 9, timeOut = 50000L)
    public void shouldAssertNotApplicableForMetadaFromIsApplicableTest() {
        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        ElementMetadata metadata = createMetadata();
        Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
    }

    // Mockito mock whose getTags returns an immutable one-element set; every other method returns
    // Mockito's default, so the tag is the only data set up for isApplicable.
    private ElementMetadata createMetadata(String licensingPolicyType) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);
        Set<String> stringSet = Collections.singleton(licensingPolicyType);
        Mockito.when(metadata.getTags()).thenReturn(stringSet);
        return metadata;
    }
}

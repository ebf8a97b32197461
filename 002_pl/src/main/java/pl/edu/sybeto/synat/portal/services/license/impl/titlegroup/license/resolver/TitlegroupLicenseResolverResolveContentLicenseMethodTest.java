/*
 * Checks that a TitlegroupLicenseResolver built with the no-argument constructor, with no holders
 * or user data set, reports metadata tagged only with the titlegroups licensing policy as
 * applicable.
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
 * Test for {@link TitlegroupLicenseResolver#isApplicable} with the titlegroups licensing policy tag.
 *
 */
@Test(groups = {"basic"})
public class TitlegroupLicenseResolverResolveContentLicenseMethodTest{
    private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";

    @Test
    public void shouldType() {
        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);
        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
    }

    // Mockito mock whose getTags returns an immutable one-element set; every other method returns
    // Mockito's default value.
    private ElementMetadata createMetadata(String licensingPolicyType) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);
        Set<String> stringSet = Collections.singleton(licensingPolicyType);
        Mockito.when(metadata.getTags()).thenReturn(stringSet);
        return metadata;
    }
}

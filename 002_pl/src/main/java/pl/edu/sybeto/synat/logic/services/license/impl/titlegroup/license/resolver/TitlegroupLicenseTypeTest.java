/*
 * Checks that a bare TitlegroupLicenseResolver, with nothing injected, reports isApplicable as
 * true for metadata tagged licensingPolicy:titlegroups.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.util.Collections;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = "basic")
public class TitlegroupLicenseTypeTest {

    private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";

    /**
     * No base-class fixtures are used here; the class builds its own mock.
     */
    @Test
    public void shouldType() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();

        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));

    }

    /**
     * Stubs only getTags with a one-element set; getParts and getContent keep Mockito defaults, so
     * the result depends on the tag alone.
     */
    private ElementMetadata createMetadata(String licensingPolicyType) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

        Set<String> stringSet = Collections.singleton(licensingPolicyType);
        Mockito.when(metadata.getTags()).thenReturn(stringSet);

        return metadata;
    }

}

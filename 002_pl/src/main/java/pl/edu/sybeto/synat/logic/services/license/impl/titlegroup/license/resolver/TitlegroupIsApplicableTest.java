/*
 * Checks which metadata tags make TitlegroupLicenseResolver.isApplicable return true, using bare
 * resolvers with no collaborators injected, so the tests expect the check to need none of them.
 * Only the titlegroups tag is expected to pass; the public tag, another tag and no tag at all are
 * expected to fail.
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
public class TitlegroupIsApplicableTest extends TitlegroupBaseTest {

    /**
     * These hide the inherited constants of the same names and values within this class.
     */
    private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";
    private static final String LICENSING_POLICY_TYPE_DEFAULT  = "licensingPolicy:public";
    private static final String LICENSING_POLICY_TYPE_ELSE = "licensingPolicy:SomethingElse";

    @Test
    public void shouldAssertTrueForTitlegroupsLicensingAsTiltegroupsType() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();

        ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);

        Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));

    }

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

    /**
     * Runs nine invocations on three threads, each within 50000 ms; every invocation builds its
     * own resolver and mock.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT,  timeOut = TIME_OUT)
    public void shouldAssertNotApplicableForMetadaFromIsApplicableTest() {

        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();

        // With no arguments this resolves to the inherited varargs createMetadata, which stubs
        // only getParts, so getTags returns Mockito's default empty set.
        ElementMetadata metadata = createMetadata();

        Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));

    }

    /**
     * Stubs getTags rather than getParts; a call with one argument picks this overload over the
     * inherited varargs one.
     */
    private ElementMetadata createMetadata(String licensingPolicyType) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

        Set<String> stringSet = Collections.singleton(licensingPolicyType);
        Mockito.when(metadata.getTags()).thenReturn(stringSet);

        return metadata;
    }

}

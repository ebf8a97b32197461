package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.util.Collections;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Checks that isApplicable depends only on the metadata tags. The class extends the base test for
 * its thread constants and its varargs createMetadata.
 */
@Test(groups = { "basic" })
public class TitlegroupLicenseResolverIsApplicableMethodTest extends TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

	private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";
	private static final String LICENSING_POLICY_TYPE_DEFAULT = "licensingPolicy:public";
	private static final String LICENSING_POLICY_TYPE_ELSE = "licensingPolicy:SomethingElse";
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - tags of metadata with titlegroups<br>
	 * <p> - assert true for isapplicable method<br>
	 */
	@Test
	public void shouldAssertTrueForTitlegroupsLicensingAsTiltegroupsType() {
		
		TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
	}

	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - tags of metadata with default licensing<br>
	 * <p> - assert false for isapplicable method<br>
	 */
	@Test
	public void shouldAssertTrueForTitlegroupsLicensingAsDefaultType() {

		TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_DEFAULT);
		Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
	}
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - tags of metadata with some different licensing<br>
	 * <p> - assert false for isapplicable method<br>
	 */
	@Test
	public void shouldAssertFalseForNotTitlegroupsLicensing() {
		
		TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_ELSE);
		Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
	}

	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - scenario special for asynch<br>
	 * <p> - assert false for isapplicable method<br>
	 */
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
	public void shouldAssertNotApplicableForMetadaFromIsApplicableTest() {
		
		TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		// With no arguments this call goes to the base varargs createMetadata, which stubs only
		// getParts. getTags then returns Mockito's default empty set, so the resolver sees no
		// licensing policy tag.
		ElementMetadata metadata = createMetadata();
		Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
	}

	// A single String argument picks this method over the base varargs overload, so the policy
	// type lands in getTags rather than getParts.
	private ElementMetadata createMetadata(final String licensingPolicyType) {
		final ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

		Set<String> stringSet = Collections.singleton(licensingPolicyType);
		Mockito.when(metadata.getTags()).thenReturn(stringSet);

		return metadata;
	}	
	

}

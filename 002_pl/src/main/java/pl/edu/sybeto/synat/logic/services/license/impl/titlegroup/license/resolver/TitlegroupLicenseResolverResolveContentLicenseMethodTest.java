/*
 * Builds a fresh TitlegroupLicenseResolver with no holders set and checks that isApplicable
 * accepts metadata whose only tag is the titlegroups licensing policy.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.util.Collections;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = { "basic" })
public class TitlegroupLicenseResolverResolveContentLicenseMethodTest {

	private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - tags of metadata with titlegroups<br>
	 * <p> - assert true for isapplicable method<br>
	 */
	@Test
	public void shouldType() {
		
		// No holders or user data are wired in, so the assertion depends only on the metadata's
		// tags.
		final TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		final ElementMetadata metadata = createMetadata(LICENSING_POLICY_TYPE_TITLEGROUPS);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
	}
	
	// Only getTags is stubbed; every other getter on the mock keeps Mockito's default return.
	private ElementMetadata createMetadata(final String licensingPolicyType) {
		final ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

		Set<String> stringSet = Collections.singleton(licensingPolicyType);
		Mockito.when(metadata.getTags()).thenReturn(stringSet);

		return metadata;
	}
}

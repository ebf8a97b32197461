/*
 * Builds a SimpleLicenseResolvingService whose resolvers are Mockito mocks, for tests. Each add
 * call appends one mock to a list, in call order, that answers isApplicable with the given flag;
 * the conf variants also stub either the metadata or the content resolve method with the given
 * decision. createSimpleLicenseResolvingService hands that list to the service made in the
 * constructor and returns it. Calling it again returns the same service instance.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolver;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class SimpleLicenseResolvingServiceMaker {
	
	private SimpleLicenseResolvingService simpleLicenseResolvingService = null;
	
	/**
	 * Filled in call order, so the resolvers reach the service in the order the test chained them.
	 */
	private final List<LicenseResolver> licenseResolvers = new ArrayList<LicenseResolver>();

	public SimpleLicenseResolvingServiceMaker() {
		simpleLicenseResolvingService = new SimpleLicenseResolvingService();
	}

	/**
	 * Stubs only isApplicable, so both resolve methods of this mock keep Mockito's default answer,
	 * which is null for the decision type.
	 */
	public SimpleLicenseResolvingServiceMaker add(boolean bool) {
		LicenseResolver licenseResolver = mock(LicenseResolver.class);
		when(licenseResolver.isApplicable(any(ElementMetadata.class))).thenReturn(bool);
		licenseResolvers.add(licenseResolver);
		return this;
	}
	
	public SimpleLicenseResolvingServiceMaker addMetadataConf(boolean bool, LicenseResolverDecision licenseResolverDecision) {
		add(bool, licenseResolverDecision, true);
		return this;
	}
	
	public SimpleLicenseResolvingServiceMaker addContentConf(boolean bool, LicenseResolverDecision licenseResolverDecision) {
		add(bool, licenseResolverDecision, false);
		return this;
	}
	
	/**
	 * The flag picks which resolve method gets the decision; the other one stays unstubbed and
	 * returns null. Both stubs match any ElementMetadata, so the metadata id plays no part in the
	 * answer.
	 */
	private void add(boolean bool, LicenseResolverDecision licenseResolverDecision, boolean metadataLicense) {
		LicenseResolver licenseResolver = mock(LicenseResolver.class);
		when(licenseResolver.isApplicable(any(ElementMetadata.class))).thenReturn(bool);
		if (metadataLicense) {
			when(licenseResolver.resolveMetadataLicense(any(ElementMetadata.class))).thenReturn(licenseResolverDecision);
		} else {
			when(licenseResolver.resolveContentLicense(any(ElementMetadata.class), anyString())).thenReturn(licenseResolverDecision);
		}
		licenseResolvers.add(licenseResolver);
	}
	
	/**
	 * Must come after every add call, since only the resolvers already in the list at this point
	 * are passed to the service.
	 */
	public SimpleLicenseResolvingService createSimpleLicenseResolvingService() {
		simpleLicenseResolvingService.setLicenseResolvers(licenseResolvers);
		return simpleLicenseResolvingService;
	}
}

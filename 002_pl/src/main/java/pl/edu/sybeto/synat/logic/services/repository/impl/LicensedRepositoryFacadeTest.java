/*
 * Unit tests for the license-enforcing repository facade, which wraps another RepositoryFacade and
 * a LicenseResolvingService. Helper methods wire a mocked StoreRepositoryFacade that returns given
 * metadata or content, and a mocked license service that either does nothing or throws
 * AccessViolationException. For metadata and content fetches, the tests check that the facade
 * passes through a non-null or null value when enforcement succeeds and lets the exception
 * propagate when it fails. The tests also check that afterPropertiesSet on an unwired facade
 * throws IllegalArgumentException.
 */
package pl.edu.sybeto.synat.logic.services.repository.impl;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class LicensedRepositoryFacadeTest {

	/**
	 * Chooses how the helpers stub the license check: throw AccessViolationException or do
	 * nothing.
	 */
	private enum MockitoMethod {
		doThrow, doNothing
	}

	/**
	 * A facade with no delegate or license service set must fail its property check with
	 * IllegalArgumentException.
	 */
	@Test(expectedExceptions = IllegalArgumentException.class)
	public void shouldThrowIllegalArgumentException() {
		// given
		LicensedRepositoryFacade repositoryFacade = new LicensedRepositoryFacade();

		// when
		repositoryFacade.afterPropertiesSet();
	}

	/**
	 * The helper returns the stubbed delegate, so the result here is exactly the boolean given to
	 * createRepositoryFacade.
	 */
	@Test
	public void shouldAssertTrue() {
		// given
		RepositoryFacade repositoryFacade = createRepositoryFacade(true);

		// when
		boolean result = repositoryFacade.checkElementExists(Mockito.anyString());

		// then
		Assert.assertTrue(result);
	}

	@Test
	public void shouldAssertFalse() {
		// given
		RepositoryFacade repositoryFacade = createRepositoryFacade(false);

		// when
		boolean result = repositoryFacade.checkElementExists(Mockito.anyString());

		// then
		Assert.assertFalse(result);
	}

	@Test
	public void shouldAssertNotNullEnforceMetadataLicenseTest() {
		// given
		ElementMetadata elementMetadata = Mockito.mock(ElementMetadata.class);
		// The license check does nothing, so the metadata from the delegate comes back non-null.
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade(elementMetadata, MockitoMethod.doNothing);

		// when
		ElementMetadata result = licensedRepositoryFacade.fetchElementMetadata(Mockito.anyString(), Mockito.any(Object.class));

		// then
		Assert.assertNotNull(result);
	}

	@Test
	public void shouldAssertNullFetchEnforceMetadataLicenseTest() {
		// given
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade((ElementMetadata) null, MockitoMethod.doNothing);

		// when
		ElementMetadata result = licensedRepositoryFacade.fetchElementMetadata(Mockito.anyString(), Mockito.any(Object.class));

		// then
		Assert.assertNull(result);
	}

	/**
	 * The license check throws, and the facade must let AccessViolationException reach the caller.
	 */
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowAccessViolationExceptionEnforceMetadataLicenseTest() {
		// given
		ElementMetadata elementMetadata = Mockito.mock(ElementMetadata.class);
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade(elementMetadata, MockitoMethod.doThrow);

		// when
		licensedRepositoryFacade.fetchElementMetadata(Mockito.anyString(), Mockito.any(Object.class));

	}

	@Test
	public void shouldAssertNotNullEnforceContentLicenseTest() {
		// given
		ElementContent elementContent = Mockito.mock(ElementContent.class);
		// The content license check does nothing, so the delegate's content is returned.
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade(elementContent, MockitoMethod.doNothing);

		// when
		ElementContent result = licensedRepositoryFacade.fetchContent(Mockito.anyString(), Mockito.anyString());

		// then
		Assert.assertNotNull(result);
	}

	@Test
	public void shouldAssertNullEnforceContentLicenseTest() {
		// given
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade((ElementContent) null, MockitoMethod.doNothing);

		// when
		ElementContent result = licensedRepositoryFacade.fetchContent(Mockito.anyString(), Mockito.anyString());

		// then
		Assert.assertNull(result);
	}

	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowAccessViolationExceptionEnforceContentLicenseTest() {
		// given
		ElementContent elementContent = Mockito.mock(ElementContent.class);
		// The content license check throws, and fetchContent must propagate
		// AccessViolationException.
		LicensedRepositoryFacade licensedRepositoryFacade = createLicensedRepositoryFacade(elementContent, MockitoMethod.doThrow);
		// when
		licensedRepositoryFacade.fetchContent(Mockito.anyString(), Mockito.anyString());

	}

	/**
	 * Wires a licensed facade around a delegate mock whose checkElementExists returns state, but
	 * returns the delegate rather than the wrapper.
	 */
	private RepositoryFacade createRepositoryFacade(boolean state) {
		LicensedRepositoryFacade licensedRepositoryFacade = new LicensedRepositoryFacade();
		RepositoryFacade repositoryFacade = Mockito.mock(StoreRepositoryFacade.class);
		Mockito.when(repositoryFacade.checkElementExists(Mockito.anyString())).thenReturn(state);

		licensedRepositoryFacade.setRepositoryFacade(repositoryFacade);

		return repositoryFacade;
	}

	/**
	 * Builds a licensed facade whose delegate returns elementMetadata for any id and argument. Its
	 * license service either throws on enforceMetadataLicense or does nothing, depending on
	 * mockitoMethod.
	 */
	private LicensedRepositoryFacade createLicensedRepositoryFacade(ElementMetadata elementMetadata, MockitoMethod mockitoMethod) {
		LicensedRepositoryFacade licensedRepositoryFacade = new LicensedRepositoryFacade();
		// repositoryFacade
		RepositoryFacade repositoryFacade = Mockito.mock(StoreRepositoryFacade.class);
		Mockito.when(repositoryFacade.fetchElementMetadata(Mockito.anyString(), Mockito.any(Object.class))).thenReturn(elementMetadata);
		licensedRepositoryFacade.setRepositoryFacade(repositoryFacade);

		// licenseResolvingService
		LicenseResolvingService licenseResolvingService = Mockito.mock(LicenseResolvingService.class);
		if (MockitoMethod.doThrow == mockitoMethod) {
			// Mockito creates and throws a new AccessViolationException for any metadata passed
			// in.
			Mockito.doThrow(AccessViolationException.class).when(licenseResolvingService).enforceMetadataLicense(Mockito.any(ElementMetadata.class));
		} else if (MockitoMethod.doNothing == mockitoMethod) {
			Mockito.doNothing().when(licenseResolvingService).enforceMetadataLicense(Mockito.any(ElementMetadata.class));
		}
		licensedRepositoryFacade.setLicenseResolvingService(licenseResolvingService);

		return licensedRepositoryFacade;
	}

	/**
	 * The content variant: the delegate returns elementContent for any two strings, and
	 * enforceContentLicense is stubbed for any metadata and any string.
	 */
	private LicensedRepositoryFacade createLicensedRepositoryFacade(ElementContent elementContent, MockitoMethod mockitoMethod) {
		LicensedRepositoryFacade licensedRepositoryFacade = new LicensedRepositoryFacade();

		// repositoryFacade
		RepositoryFacade repositoryFacade = Mockito.mock(StoreRepositoryFacade.class);
		Mockito.when(repositoryFacade.fetchContent(Mockito.anyString(), Mockito.anyString())).thenReturn(elementContent);
		licensedRepositoryFacade.setRepositoryFacade(repositoryFacade);

		// licenseResolvingService
		LicenseResolvingService licenseResolvingService = Mockito.mock(LicenseResolvingService.class);
		if (MockitoMethod.doThrow == mockitoMethod) {
			Mockito.doThrow(AccessViolationException.class).when(licenseResolvingService)
								.enforceContentLicense(Mockito.any(ElementMetadata.class), Mockito.anyString());
		} else if (MockitoMethod.doNothing == mockitoMethod) {
			Mockito.doNothing().when(licenseResolvingService).enforceContentLicense(Mockito.any(ElementMetadata.class), Mockito.anyString());
		}
		licensedRepositoryFacade.setLicenseResolvingService(licenseResolvingService);

		return licensedRepositoryFacade;
	}

}

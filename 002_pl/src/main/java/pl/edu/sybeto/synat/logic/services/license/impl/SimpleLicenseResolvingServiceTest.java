/*
 * Tests SimpleLicenseResolvingService with two mocked resolvers built by the maker, calling either
 * an enforce method, which is expected to throw AccessViolationException when access is refused,
 * or a resolve method, expected to return false or true. The expected outcomes set these rules: no
 * applicable resolver refuses access, applicable resolvers that all answer NOT_APPLICABLE refuse
 * it, one DENY refuses it even next to an ALLOW, and an ALLOW next to NOT_APPLICABLE grants it.
 * Each rule is checked for both metadata and content and through both the throwing and the boolean
 * method. Content calls pass null as the second argument.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTest {
	
	/**
	 * Returned by the mocked getId of the metadata element; it only tells the metadata mock apart
	 * from the content one, since the resolver stubs match any element.
	 */
	private static final String CORRECT_METADATA_ID = "CORRECT_METADATA_ID";
	
	private static final String CORRECT_CONTENT_ID = "CORRECT_CONTENT_ID";
	
	/**
	 * Both resolvers report isApplicable false and have no decision stubbed, so refusal here comes
	 * from there being no applicable resolver.
	 */
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenMetadataIsNotApplicable() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				add(false).
				add(false).
				createSimpleLicenseResolvingService();
		// With expectedExceptions set, TestNG fails the test if this call returns normally.
		simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
	}
	
	@Test
	public void shouldReturnFalseWhenMetadataIsNotApplicable() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				add(false).
				add(false).
				createSimpleLicenseResolvingService();
		// Same setup as the throwing case above; the resolve method must report the refusal as
		// false instead of throwing.
		assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
	}
	
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenContentIsNotApplicable() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				add(false).
				add(false).
				createSimpleLicenseResolvingService();
		// The second argument of the content check is null in every content test of this class.
		simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
	}
	
	@Test
	public void shouldReturnFalseWhenContentIsNotApplicable() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				add(false).
				add(false).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
	}
	
	/**
	 * Both resolvers are applicable but answer NOT_APPLICABLE, so refusal must follow even though
	 * applicability passed.
	 */
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenMetadataIsNotApplicableInResolveMethod() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
	}
	
	@Test
	public void shouldReturnFalseWhenMetadataIsNotApplicableInResolveMethod() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
	}
	
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenContentIsNotApplicableInResolveMethod() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				createSimpleLicenseResolvingService();
		// This content check is given the metadata element rather than the content one; the
		// content stubs match any element, so the decision is the same.
		simpleLicenseResolvingService.enforceContentLicense(createElementMetadata(), null);
	}
	
	@Test
	public void shouldReturnFalseWhenContentIsNotApplicableInResolveMethod() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
	}
	
	/**
	 * DENY is the second resolver, after a NOT_APPLICABLE one, so a later DENY must still decide
	 * the result.
	 */
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
	}
	
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyForContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
	}
	
	/**
	 * ALLOW comes first and DENY second, and refusal is still expected, so an earlier ALLOW must
	 * not end the check before the DENY is seen.
	 */
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.ALLOW).
				addMetadataConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
	}
	
	@Test(expectedExceptions = AccessViolationException.class)
	public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.ALLOW).
				addContentConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
	}
	
	/**
	 * Boolean form of the DENY case: false instead of an exception.
	 */
	@Test
	public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
	}
	
	@Test
	public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyForContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
	}
	
	/**
	 * Even with an ALLOW present, the single DENY must turn the result to false.
	 */
	@Test
	public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.ALLOW).
				addMetadataConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
	}
	
	@Test
	public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.ALLOW).
				addContentConf(true, LicenseResolverDecision.DENY).
				createSimpleLicenseResolvingService();
		assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
	}
	
	/**
	 * No expectedExceptions here, so the test passes only if enforce returns without throwing; a
	 * NOT_APPLICABLE answer must not stop the later ALLOW from granting access.
	 */
	@Test
	public void shouldNotThrowExecptionWhenAtleastOneOfDecisionsIsAllowForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.ALLOW).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
	}
	
	@Test
	public void shouldNotThrowExecptionWhenAtleastOneOfDecisionsIsAllowForContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.ALLOW).
				createSimpleLicenseResolvingService();
		simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
	}
	
	/**
	 * One ALLOW among applicable resolvers, the other answering NOT_APPLICABLE, must give true.
	 */
	@Test
	public void shouldReturnTrueWhenAtleastOneOfDecisionsIsAllowForMetadata() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addMetadataConf(true, LicenseResolverDecision.ALLOW).
				createSimpleLicenseResolvingService();
		assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
	}
	
	@Test
	public void shouldReturnTrueWhenAtleastOneOfDecisionsIsAllowForContent() {
		SimpleLicenseResolvingService simpleLicenseResolvingService = new SimpleLicenseResolvingServiceMaker().
				addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE).
				addContentConf(true, LicenseResolverDecision.ALLOW).
				createSimpleLicenseResolvingService();
		assertTrue(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
	}
	/**
	 * Fresh mock per call, returning the metadata id from getId; no other method of the element is
	 * stubbed.
	 */
	private ElementMetadata createElementMetadata() {
		ElementMetadata elementMetadata = mock(ElementMetadata.class);
		when(elementMetadata.getId()).thenReturn(CORRECT_METADATA_ID);
		return elementMetadata;
	}
	/**
	 * Same as above with the content id, used by most content checks.
	 */
	private ElementMetadata createContentElementMetadata() {
		ElementMetadata elementMetadata = mock(ElementMetadata.class);
		when(elementMetadata.getId()).thenReturn(CORRECT_CONTENT_ID);
		return elementMetadata;
	}
}

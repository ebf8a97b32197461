/*
 * Pins down how SimpleLicenseResolvingService combines the decisions of two mocked resolvers from
 * SimpleLicenseResolvingServiceMaker, for metadata and for content. Each case is checked through
 * both entry points: where enforce* must throw AccessViolationException, resolve* must return
 * false, and where enforce* must return normally, resolve* must return true. The tests expect
 * denial when no resolver is applicable, when every applicable resolver answers NOT_APPLICABLE,
 * and when any answers DENY, even next to ALLOW. They expect access only when one resolver answers
 * ALLOW and the other NOT_APPLICABLE. Every test builds its own service and metadata mock, so the
 * tests share no state.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTest {

    /**
     * Both resolvers report not applicable and have no stubbed decisions, so the expected denial
     * can come only from the applicability check; the exception must escape the method for TestNG
     * to pass it.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenMetadataIsNotApplicable() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker().add(false).add(false)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
    }

    /**
     * The same two non-applicable resolvers as above; the non-throwing resolve variant must report
     * that denial as false.
     */
    @Test
    public void shouldReturnFalseWhenMetadataIsNotApplicable() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker().add(false).add(false)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
    }

    /**
     * The content path is null here; the add-made mocks never stub resolveContentLicense, so
     * applicability alone decides the outcome.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenContentIsNotApplicable() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker().add(false).add(false)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
    }

    /**
     * The content counterpart of the metadata false-return case, again with a null path.
     */
    @Test
    public void shouldReturnFalseWhenContentIsNotApplicable() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker().add(false).add(false)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
    }

    /**
     * Both resolvers are applicable but each answers NOT_APPLICABLE, so applicability by itself
     * does not grant access: with no ALLOW the result is still denial.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenMetadataIsNotApplicableInResolveMethod() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
    }

    /**
     * Same two NOT_APPLICABLE resolvers; resolveMetadataLicense must turn the absence of any ALLOW
     * into false.
     */
    @Test
    public void shouldReturnFalseWhenMetadataIsNotApplicableInResolveMethod() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
    }

    /**
     * Content variant of the all-NOT_APPLICABLE case; the outcome comes from the stubbed content
     * decisions, not from isApplicable.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenContentIsNotApplicableInResolveMethod() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .createSimpleLicenseResolvingService();
        // The metadata mock's id plays no part in the outcome, since the maker's stubs match any
        // ElementMetadata.
        simpleLicenseResolvingService.enforceContentLicense(createElementMetadata(), null);
    }

    @Test
    public void shouldReturnFalseWhenContentIsNotApplicableInResolveMethod() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
    }

    /**
     * NOT_APPLICABLE then DENY: a single DENY is enough for enforcement to throw.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
    }

    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyForContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
    }

    /**
     * ALLOW comes first and DENY second, and the test still expects an exception, so DENY outranks
     * ALLOW rather than the first decision winning.
     */
    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.ALLOW)
                        .addMetadataConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
    }

    @Test(expectedExceptions = AccessViolationException.class)
    public void shouldThrowExecptionWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.ALLOW)
                        .addContentConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
    }

    /**
     * The resolve counterpart of NOT_APPLICABLE plus DENY must return false instead of throwing.
     */
    @Test
    public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
    }

    @Test
    public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyForContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
    }

    /**
     * Putting ALLOW first does not change the outcome: ALLOW then DENY still resolves to false.
     */
    @Test
    public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.ALLOW)
                        .addMetadataConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
    }

    @Test
    public void shouldReturnFalseWhenAtleastOneOfDecisionsIsDenyAlthoughAllowDecisionExistsTooContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.ALLOW)
                        .addContentConf(true, LicenseResolverDecision.DENY)
                        .createSimpleLicenseResolvingService();
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
    }

    /**
     * With no expectedExceptions, the test passes only if enforceMetadataLicense returns normally,
     * so NOT_APPLICABLE followed by ALLOW must grant access.
     */
    @Test
    public void shouldNotThrowExecptionWhenAtleastOneOfDecisionsIsAllowForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.ALLOW)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceMetadataLicense(createElementMetadata());
    }

    /**
     * The content form of the granting case; a thrown AccessViolationException would fail this
     * test.
     */
    @Test
    public void shouldNotThrowExecptionWhenAtleastOneOfDecisionsIsAllowForContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.ALLOW)
                        .createSimpleLicenseResolvingService();
        simpleLicenseResolvingService.enforceContentLicense(createContentElementMetadata(), null);
    }

    /**
     * assertTrue pins the only granting combination covered here: one ALLOW with the other
     * resolver NOT_APPLICABLE.
     */
    @Test
    public void shouldReturnTrueWhenAtleastOneOfDecisionsIsAllowForMetadata() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addMetadataConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addMetadataConf(true, LicenseResolverDecision.ALLOW)
                        .createSimpleLicenseResolvingService();
        Assert.assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(createElementMetadata()));
    }

    /**
     * Content variant of the same granting combination, called with a null path.
     */
    @Test
    public void shouldReturnTrueWhenAtleastOneOfDecisionsIsAllowForContent() {
        SimpleLicenseResolvingService simpleLicenseResolvingService =
                new SimpleLicenseResolvingServiceMaker()
                        .addContentConf(true, LicenseResolverDecision.NOT_APPLICABLE)
                        .addContentConf(true, LicenseResolverDecision.ALLOW)
                        .createSimpleLicenseResolvingService();
        Assert.assertTrue(simpleLicenseResolvingService.resolveContentLicense(createContentElementMetadata(), null));
    }

    /**
     * Returns a mock with only getId stubbed, so every other getter gives Mockito's default value.
     * The id differs from the one set in createContentElementMetadata, but the maker's stubs match
     * any ElementMetadata, so the id never changes a resolver's answer.
     */
    private ElementMetadata createElementMetadata() {
        final ElementMetadata elementMetadata = mock(ElementMetadata.class);
        when(elementMetadata.getId()).thenReturn("CORRECT_METADATA_ID");
        return elementMetadata;
    }

    /**
     * Same shape as createElementMetadata, with a different id for the content tests.
     */
    private ElementMetadata createContentElementMetadata() {
        final ElementMetadata elementMetadata = mock(ElementMetadata.class);
        when(elementMetadata.getId()).thenReturn("CORRECT_CONTENT_ID");
        return elementMetadata;
    }
}

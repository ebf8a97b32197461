/*
 * Checks enforceContentLicense against the base class's three-resolver chain. The tests expect a
 * normal return when every resolver is applicable and allows. They expect AccessViolationException
 * when no resolver is applicable or the middle one denies. Each test runs nine times across three
 * threads, and every invocation builds its own metadata and service. Since the methods have no
 * result to check, success means the call returned without an exception or threw exactly the
 * expected one.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Tests of enforceContentLicense.
 */

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByEnforceContentLicenseMethod extends SimpleLicenseResolvingServiceTestsBase{
    
    /**
     * TestNG spreads INVOCATION_COUNT runs over THREAD_POOL_SIZE threads, here nine runs on three
     * threads. It fails any run that takes longer than TIME_OUT milliseconds, which is 50 seconds.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;
    
    /**
     * This test passes only if no exception escapes. The call uses CORRECT_CONTENT_PATH, so the
     * content stubs apply.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
  
    /**
     * All three resolvers report not applicable. Even though their decisions are stubbed to ALLOW,
     * the call is expected to throw, and the test fails if it returns normally.
     */
    @Test(expectedExceptions = {AccessViolationException.class}, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
    
    /**
     * Same inputs as the first test: every resolver is applicable and the middle one answers
     * ALLOW.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
  
    /**
     * The first and third resolvers allow and the middle one denies. A single DENY among
     * applicable resolvers is expected to raise AccessViolationException.
     */
    @Test(expectedExceptions = {AccessViolationException.class}, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
}

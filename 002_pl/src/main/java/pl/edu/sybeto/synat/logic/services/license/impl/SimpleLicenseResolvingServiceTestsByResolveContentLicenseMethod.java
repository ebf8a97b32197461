/*
 * Checks the boolean result of resolveContentLicense for the base class's three-resolver chain. It
 * should be true only when every resolver is applicable and the middle one allows. It should be
 * false when no resolver is applicable or the middle one denies. All calls pass
 * CORRECT_CONTENT_PATH so the content stubs answer. Each test runs nine times on three threads
 * with separate fixtures.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Tests of resolveContentLicense.
 */

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByResolveContentLicenseMethod extends SimpleLicenseResolvingServiceTestsBase{
    
    /**
     * TestNG reads these: nine invocations shared by three threads, each limited to 50,000
     * milliseconds.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;
    
    /**
     * All applicable and all ALLOW, so the result must be true.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveContentLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveContentLicense(metadata, CORRECT_CONTENT_PATH));
    }
  
    /**
     * No resolver is applicable. The result is expected to be false even though every decision is
     * stubbed to ALLOW.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveContentLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(metadata, CORRECT_CONTENT_PATH));
    }
    
    /**
     * Same setup as the first test, asserting true again.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveContentLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveContentLicense(metadata, CORRECT_CONTENT_PATH));
    }
  
    /**
     * The outer two resolvers allow and the middle one denies. The single DENY is expected to turn
     * the result false.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveContentLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(metadata, CORRECT_CONTENT_PATH));
    }
}

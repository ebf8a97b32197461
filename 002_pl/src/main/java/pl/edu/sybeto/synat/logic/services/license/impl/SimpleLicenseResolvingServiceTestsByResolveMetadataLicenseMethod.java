/*
 * Checks the boolean result of resolveMetadataLicense, which takes only the metadata. The service
 * is built by the base class from three mocked resolvers with the decision under test in the
 * middle. The tests expect true only when every resolver is applicable and answers ALLOW. They
 * expect false when none is applicable or the middle resolver answers DENY. Fresh fixtures per
 * invocation keep the nine parallel runs independent.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Tests of resolveMetadataLicense.
 */

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByResolveMetadataLicenseMethod extends SimpleLicenseResolvingServiceTestsBase{
    
    /**
     * Nine invocations of each test are split over three threads, and each invocation times out
     * after 50,000 ms.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;
    
    /**
     * With every resolver applicable and allowing, the result is asserted true.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }
  
    /**
     * Applicability is false for all three resolvers. The result is expected to be false
     * regardless of the stubbed ALLOW.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }
    
    /**
     * Identical inputs to the first test: all applicable, middle ALLOW, expected true.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }
  
    /**
     * The middle resolver denies while the outer two allow. The combined result is expected to be
     * false.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }
}

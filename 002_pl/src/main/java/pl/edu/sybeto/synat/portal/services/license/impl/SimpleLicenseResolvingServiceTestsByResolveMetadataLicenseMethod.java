/*
 * Checks the boolean that SimpleLicenseResolvingService.resolveMetadataLicense returns for a
 * metadata mock, with no content path involved. The base class factory builds each service from a
 * flag and a LicenseResolverDecision: true with ALLOW, false with ALLOW, or true with DENY. Each
 * test is run concurrently and keeps its metadata and service in local variables. Only the
 * true-and-ALLOW setup is expected to give true.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

/**
 *
 * Test for {@link SimpleLicenseResolvingService}
 *
 * @see SimpleLicenseResolvingServiceTestsBase
 */
@Test(groups = {"basic"})
public class SimpleLicenseResolvingServiceTestsByResolveMetadataLicenseMethod extends SimpleLicenseResolvingServiceTestsBase {
    // Thread pool size for the multi-threaded tests; the invocation count is three times this, so
    // nine.
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = THREAD_POOL_SIZE * 3;
    // Timeout in milliseconds, 50 seconds, given to TestNG for each test.
    protected static final int TIME_OUT = 50000;

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        // The metadata handed to the factory is the same object later resolved, so the setup made
        // for it is what resolveMetadataLicense sees.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        // Flag false with ALLOW must still give false, so the flag can veto the decision.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        // Flag true with DENY must give false, so the decision can veto the flag.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveMetadataLicense(metadata));
    }
}

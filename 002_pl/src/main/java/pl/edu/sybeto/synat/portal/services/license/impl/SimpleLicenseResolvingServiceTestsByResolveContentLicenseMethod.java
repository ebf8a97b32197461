/*
 * Checks the boolean that SimpleLicenseResolvingService.resolveContentLicense returns for one
 * metadata mock and a fixed content path. The base class factory builds each service from a flag
 * and a LicenseResolverDecision: true with ALLOW, false with ALLOW, or true with DENY. Each test
 * keeps its metadata and service in local variables, so concurrent runs share only what the base
 * class holds. Only the true-and-ALLOW setup is expected to grant content.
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
public class SimpleLicenseResolvingServiceTestsByResolveContentLicenseMethod extends SimpleLicenseResolvingServiceTestsBase{
    // Number of worker threads TestNG uses for each test below.
    protected static final int THREAD_POOL_SIZE = 3;
    // Nine invocations per test method, spread over the three threads.
    protected static final int INVOCATION_COUNT = THREAD_POOL_SIZE * 3;
    // Timeout in milliseconds (50 seconds) that TestNG applies to each test.
    protected static final int TIME_OUT = 50000;

    // TestNG runs this method nine times on three threads; one failing run fails the test.
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveContentLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        // The same metadata object goes to the factory and to resolveContentLicense, so whatever
        // the factory sets up for it applies to the call under test.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveContentLicense(metadata, "correct_content_path"));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveContentLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        // With the flag false, false is expected even though the decision is ALLOW, so ALLOW alone
        // must not grant content.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(metadata, "correct_content_path"));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveContentLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertTrue(simpleLicenseResolvingService.resolveContentLicense(metadata, "correct_content_path"));
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveContentLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        // Flag true but decision DENY; the expected false shows that the decision also drives the
        // result.
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        Assert.assertFalse(simpleLicenseResolvingService.resolveContentLicense(metadata, "correct_content_path"));
    }
}

/*
 * Checks enforceMetadataLicense against the three-resolver service from
 * SimpleLicenseResolvingServiceTestsBase, always passing the same metadata instance that the stubs
 * were built for. TestNG repeats each method 9 times across 3 threads under a per-invocation
 * timeout. Each invocation creates fresh metadata, mocks and a fresh service, so concurrent runs
 * share only the constants. The expectations mirror the content class: all ALLOW passes, while
 * non-applicable resolvers or a middle DENY must raise AccessViolationException.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import static org.testng.Assert.assertNotNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByEnforceMetadataLicenseMethod extends SimpleLicenseResolvingServiceTestsBase {
    
    /**
     * These feed the TestNG attributes below: 9 invocations over a pool of 3 threads, with the
     * timeout in milliseconds.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }

    /**
     * Not-applicable resolvers with ALLOW decisions: the decisions must be ignored, and every
     * invocation must throw.
     */
    @Test(expectedExceptions = AccessViolationException.class, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
    
    /**
     * Repeats the all-ALLOW setup of the first test, so enforcement must return normally.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
    
    /**
     * The middle resolver answers DENY between two ALLOW decisions; metadata enforcement must
     * still throw.
     */
    @Test(expectedExceptions = AccessViolationException.class, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.DENY, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
}

/*
 * Checks enforceContentLicense against the three-resolver service from
 * SimpleLicenseResolvingServiceTestsBase, passing CORRECT_CONTENT_PATH so the content stubs match.
 * TestNG runs each method 9 times on a pool of 3 threads, and an invocation fails if it exceeds
 * the timeout. Every invocation builds its own metadata, mocks and service, so the threads share
 * only the static constants. Access is expected when all three resolvers answer ALLOW; an
 * AccessViolationException is expected when none applies or the middle one answers DENY.
 */
package pl.edu.sybeto.synat.portal.services.license.impl;

import static org.testng.Assert.assertNotNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByEnforceContentLicenseMethod extends SimpleLicenseResolvingServiceTestsBase {

    /**
     * These are used as TestNG attributes: 9 invocations shared by 3 threads, with TIME_OUT in
     * milliseconds per invocation.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
    
    /**
     * All three resolvers report not applicable, so their ALLOW decisions must not count; the
     * exception is expected on each of the 9 invocations.
     */
    @Test(expectedExceptions = AccessViolationException.class, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }

    /**
     * Same setup as the first test; both cover the all-ALLOW case, under a different name.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.ALLOW, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
    
    /**
     * ALLOW, DENY, ALLOW: the single DENY in the middle must still make content enforcement throw.
     */
    @Test(expectedExceptions = AccessViolationException.class, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true,LicenseResolverDecision.DENY, metadata);
        assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceContentLicense(metadata, CORRECT_CONTENT_PATH);
    }
}

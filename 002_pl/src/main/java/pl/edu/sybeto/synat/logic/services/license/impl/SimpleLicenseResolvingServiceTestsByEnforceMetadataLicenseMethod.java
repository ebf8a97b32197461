/*
 * Checks enforceMetadataLicense with the base class's resolver chain, which takes no content path.
 * The tests expect it to return quietly when all resolvers are applicable and allow. They expect
 * it to throw AccessViolationException when none is applicable or the middle resolver denies. Each
 * invocation creates fresh metadata and a fresh service, so the nine parallel runs per test do not
 * share stubs.
 */
package pl.edu.sybeto.synat.logic.services.license.impl;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.impl.SimpleLicenseResolvingService;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Tests of enforceMetadataLicense.
 */

@Test(groups = "basic")
public class SimpleLicenseResolvingServiceTestsByEnforceMetadataLicenseMethod extends SimpleLicenseResolvingServiceTestsBase{
    
    /**
     * These values give nine invocations over a pool of three threads, with a 50,000 ms limit per
     * invocation.
     */
    protected static final int THREAD_POOL_SIZE = 3;
    protected static final int INVOCATION_COUNT = 9;
    protected static final int TIME_OUT = 50000;
    
    /**
     * A pass here means enforceMetadataLicense threw nothing for an all-applicable, all-ALLOW
     * chain.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
  
    /**
     * The applicable flag is false for every resolver. The ALLOW decisions are therefore expected
     * to have no effect, and the call must throw.
     */
    @Test(expectedExceptions = {AccessViolationException.class}, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByIsApplicable() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(false, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
    
    /**
     * Repeats the first test's inputs: every resolver applicable, middle decision ALLOW.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertTrueForResolveMetadataLicenseWithCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.ALLOW, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
  
    /**
     * The middle resolver's DENY sits between two ALLOW answers. One denial is expected to make
     * enforcement throw despite the others.
     */
    @Test(expectedExceptions = {AccessViolationException.class}, threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertFalseForResolveMetadataLicenseWithoutCorrectLicenseByResolveMetadataLicense() {
        ElementMetadata metadata = createMetadata();
        SimpleLicenseResolvingService simpleLicenseResolvingService = createSimpleLicenseResolvingService(true, LicenseResolverDecision.DENY, metadata);
        Assert.assertNotNull(simpleLicenseResolvingService);
        simpleLicenseResolvingService.enforceMetadataLicense(metadata);
    }
}

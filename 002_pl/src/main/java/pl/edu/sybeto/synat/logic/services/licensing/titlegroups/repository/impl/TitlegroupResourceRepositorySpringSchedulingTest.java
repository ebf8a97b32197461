/*
 * Loads a Spring test context in which the titlegroup repository fills its holders with data read
 * from the store on a schedule. The test then checks that the entitlement, organization and
 * titlegroup holders are each non-empty and hold exactly two entries. Before it reads the holders,
 * it waits on a latch from that context for a bounded time.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.TitlegroupResourceRepository;

/**
 * No locations are given, so Spring resolves this class's default context through its naming
 * convention; the group tag lets component tests be selected or left out as a set.
 */
@ContextConfiguration
@Test(groups={"component_test"})
/**
 * Component test for titlegroup resource repository with Spring scheduling configuration.
 */
public class TitlegroupResourceRepositorySpringSchedulingTest extends AbstractTestNGSpringContextTests{

    private static final int EXPECTED_SIZE = 2;

    // Upper bound, in seconds, on how long the test waits for the latch.
    private static final int A_WAIT_TIME_VALUE = 10;
    
    // Latch bean taken from the test context; the test blocks on it until its count reaches zero
    // or the timeout passes.
    @Autowired
    private CountDownLatch xmlCountDownLatch;
    
    @Autowired
    private StatelessStore store;
    
    @Autowired
    private TitlegroupResourceRepository titlegroupResourceRepository;
    
    
    // The three holders that the assertions read, one for each record type.
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder;
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder;
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder;
    
    
    @Test
    public void shouldAssertPositivelyWhenUpdateDataFromStoreWithSpringScheduling() throws InterruptedException {
        // given
        Assert.assertNotNull(store);
        Assert.assertNotNull(titlegroupResourceRepository);
        
        // when
        xmlCountDownLatch.await(A_WAIT_TIME_VALUE, TimeUnit.SECONDS);
        
        // then
        // holders are filled with data
        Assert.assertFalse(titlegroupsEntitlementsHolder.listData().isEmpty());
        Assert.assertFalse(titlegroupsOrganizationsHolder.listData().isEmpty());
        Assert.assertFalse(titlegroupsTitlegroupsHolder.listData().isEmpty());
        
        // holder sizes are correct:
        Assert.assertEquals(titlegroupsEntitlementsHolder.listData().size(), EXPECTED_SIZE);
        Assert.assertEquals(titlegroupsOrganizationsHolder.listData().size(), EXPECTED_SIZE);
        Assert.assertEquals(titlegroupsTitlegroupsHolder.listData().size(), EXPECTED_SIZE);
    }
    
}

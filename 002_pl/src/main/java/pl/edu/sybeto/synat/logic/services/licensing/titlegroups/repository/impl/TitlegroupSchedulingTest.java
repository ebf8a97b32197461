/*
 * Component test in the group component_test that loads a Spring context for this class and checks
 * the scheduled loading of title group data end to end. It waits on the context's CountDownLatch
 * for up to ten seconds. It then expects the entitlement, organization and title group holders to
 * hold 3, 3 and 2 entries.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.TitlegroupResourceRepository;

@ContextConfiguration
@Test(groups = "component_test")
public class TitlegroupSchedulingTest extends AbstractTestNGSpringContextTests {
    /**
     * Counted in seconds, through the TimeUnit.SECONDS passed to await.
     */
    private static final int A_WAIT_TIME_VALUE = 10;

    @Autowired
    private CountDownLatch xmlCountDownLatch;
    
    @Autowired
    private StatelessStore store;
    
    @Autowired
    private TitlegroupResourceRepository titlegroupResourceRepository;
    
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder;
    
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder;
    
    @Autowired
    private TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder;
    
    @Test
    public void shouldUpdateHolders() throws InterruptedException {
        assertNotNull(store);
        assertNotNull(titlegroupResourceRepository);
        // await returns after at most ten seconds whether or not the latch reached zero, and its
        // boolean result is not checked, so a timeout shows up only through the size assertions
        // below.
        xmlCountDownLatch.await(A_WAIT_TIME_VALUE, TimeUnit.SECONDS);
        assertEquals(titlegroupsEntitlementsHolder.listData().size(), 3);
        assertEquals(titlegroupsOrganizationsHolder.listData().size(), 3);
        assertEquals(titlegroupsTitlegroupsHolder.listData().size(), 2);
    }
}

/*
 * Starts a Spring test context and checks that the repository it defines, run by scheduling, has
 * filled the three license holders from the store. The latch, the store, the repository and the
 * holders all come from that context. The test waits on the latch for at most ten seconds, then
 * requires each holder's listData to be non-empty and of the exact sizes asserted.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.repository.impl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.repository.TitlegroupResourceRepository;

/**
 * With no locations given, Spring loads the default XML resource named after this class with a
 * "-context.xml" suffix in the same package. The "component_test" group lets test runs include or
 * exclude it.
 */
@ContextConfiguration()
@Test(groups = { "component_test" })
public class TitlegroupResourceRepositorySpringSchedulingTest extends AbstractTestNGSpringContextTests {

    private static final int EXPECTED_SIZE = 2;

    // Counted in seconds, because the await call pairs it with TimeUnit.SECONDS.
    private static final int A_WAIT_TIME_VALUE = 10;

    // Comes from the context; whatever counts it down to zero there releases the wait below.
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
    public void shouldAssertPositivelyWhenUpdateDataFromStoreWithSpringScheduling() throws InterruptedException {
        Assert.assertNotNull(store);
        Assert.assertNotNull(titlegroupResourceRepository);
        // The boolean result of await is ignored, so on timeout the test goes on to the
        // assertions. Those then fail only if the holders are still short of entries.
        xmlCountDownLatch.await(A_WAIT_TIME_VALUE, TimeUnit.SECONDS);
        Assert.assertFalse(titlegroupsEntitlementsHolder.listData().isEmpty());
        Assert.assertFalse(titlegroupsOrganizationsHolder.listData().isEmpty());
        Assert.assertFalse(titlegroupsTitlegroupsHolder.listData().isEmpty());
        // Each holder must end up with exactly its entries (two, and the store's three
        // organizations), not just a non-empty list.
        Assert.assertEquals(titlegroupsEntitlementsHolder.listData().size(), EXPECTED_SIZE);
        Assert.assertEquals(titlegroupsOrganizationsHolder.listData().size(), 3);
        Assert.assertEquals(titlegroupsTitlegroupsHolder.listData().size(), EXPECTED_SIZE);
    }

}

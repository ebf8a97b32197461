/*
 * Checks that a newly built organization model starts with both lookup structures in place, an
 * array for IP parts and an empty collection for domain parts, so neither getter returns null
 * before anything is added.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import org.testng.AssertJUnit;
import org.testng.annotations.Test;

/**
 * Testing {@link LicensingTitlegroupsOrganization} .
 * 
 */
public class LicensingTitlegroupsOrganizationTest {

    /**
     * Test method of class {@link LicensingTitlegroupsOrganization#getIpParts()} .
     * 
     */
    @Test
    public void testGetIpParts() {
        //before
        LicensingTitlegroupsOrganization model = new LicensingTitlegroupsOrganization();
        //validate
        AssertJUnit.assertNotNull(model.getIpParts());
        // 1 << 8 is 256, one slot for each value an address octet can take, 0 to 255.
        AssertJUnit.assertEquals(1 << 8, model.getIpParts().length);
    }

    /**
     * Test method of class {@link LicensingTitlegroupsOrganization#getDomainParts()} .
     * 
     */
    @Test
    public void test() {
        //before
        LicensingTitlegroupsOrganization model = new LicensingTitlegroupsOrganization();
        //validate
        AssertJUnit.assertNotNull(model.getDomainParts());
        // An empty but non-null collection is expected, not one holding a placeholder entry.
        AssertJUnit.assertTrue(model.getDomainParts().isEmpty());
        AssertJUnit.assertEquals(0, model.getDomainParts().size());
    }

}

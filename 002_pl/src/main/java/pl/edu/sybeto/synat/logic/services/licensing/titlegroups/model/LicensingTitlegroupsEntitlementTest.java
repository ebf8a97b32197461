/*
 * Checks the entitlement model that ties one organization name to a set of title-group names. A
 * new entitlement built with ORGANIZATION_NAME is created before every test by begin, so groups
 * added or names changed in one test never reach another. Each test fills the set either one name
 * at a time or by handing over a whole set, then reads it back through getTitleGroups.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import java.util.HashSet;
import java.util.Set;

import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Testing {@link LicensingTitlegroupsEntitlement}.
 * 
 */
public class LicensingTitlegroupsEntitlementTest {

    private static final String ORGANIZATION_NAME      = "organizationName";

    private static final String ELSE_ORGANIZATION_NAME = "elseOrganizationName";

    private static final String TITLE_GROUP            = "titleGroup";

    /**
     * Replaced before each test method by begin, so every test starts from an entitlement with no
     * title groups added by earlier tests.
     */
    private LicensingTitlegroupsEntitlement entitlementEntry           = null;

    /**
     * Begin.
     */
    @BeforeMethod
    public void begin() {
        entitlementEntry = new LicensingTitlegroupsEntitlement(ORGANIZATION_NAME);
    }

    /**
     * Test of method {@link LicensingTitlegroupsEntitlement#addTitleGroup(java.lang.String)} and method
     * {@link LicensingTitlegroupsEntitlement#getTitleGroups()} .
     * 
     */
    @Test
    public void testAddTitleGroupAndGetTitleGroupsMethod() {
        //before
        entitlementEntry.addTitleGroup(TITLE_GROUP);
        //test
        Set<String> ret = entitlementEntry.getTitleGroups();
        //validate
        AssertJUnit.assertNotNull(ret);
        // One added name must yield a set of exactly one element, and the loop then confirms that
        // element is the same string, so an empty set or any extra entry fails here.
        AssertJUnit.assertEquals(1, ret.size());
        for (String s : ret) {
            AssertJUnit.assertTrue(TITLE_GROUP.equals(s));
        }
    }

    /**
     * Test of method {@link LicensingTitlegroupsEntitlement#setTitleGroups(java.util.Set)} and method
     * {@link LicensingTitlegroupsEntitlement#getTitleGroups()} .
     * 
     */
    @Test
    public void testAddTitleGroupsAndGetTitleGroups() {
        //before
        Set<String> titleGroups = new HashSet();
        titleGroups.add("elsevier");
        titleGroups.add("cell-backfile");
        // The two names are distinct, so a set of size two is expected however the entitlement
        // stores the set it is given.
        entitlementEntry.setTitleGroups(titleGroups);
        //test
        Set<String> out = entitlementEntry.getTitleGroups();
        //validate
        AssertJUnit.assertNotNull(out);
        AssertJUnit.assertEquals(2, out.size());
    }

    /**
     * Test of method of class {@link LicensingTitlegroupsEntitlement#setOrganizationName(java.lang.String)}
     * and method of class {@link LicensingTitlegroupsEntitlement#getOrganizationName()} .
     * 
     */
    @Test
    public void testSetOrganizationNameAndGetOrganizationName() {
        // The constructor argument must be readable before any setter runs, and the setter must
        // then replace it rather than keep the old name.
        AssertJUnit.assertEquals(ORGANIZATION_NAME, entitlementEntry.getOrganizationName());
        entitlementEntry.setOrganizationName(ELSE_ORGANIZATION_NAME);
        AssertJUnit.assertEquals(ELSE_ORGANIZATION_NAME, entitlementEntry.getOrganizationName());
    }

}

/*
 * Checks that an entitlement keeps its organization name and its set of title groups through the
 * constructor, the setters and addTitleGroup. A fresh entry is built before every test, so no test
 * sees title groups added by another.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class LicensingTitlegroupsEntitlementTest {
	
	private static final String ORGANIZATION_NAME = "organizationName";
	private static final String ELSE_ORGANIZATION_NAME = "elseOrganizationName";
	private static final String TITLE_GROUP = "titleGroup";
	/**
	 * Rebuilt by begin before each test method, always starting with ORGANIZATION_NAME and nothing
	 * added.
	 */
	private LicensingTitlegroupsEntitlement entitlementEntry = null;
	
	@BeforeMethod
	public void begin(){
		entitlementEntry = new LicensingTitlegroupsEntitlement(ORGANIZATION_NAME);
	}
	
	
	@Test
	public void 
	testAddTitleGroupAndGetTitleGroupsMethod(){
		entitlementEntry.addTitleGroup(TITLE_GROUP);
		Set<String> ret = entitlementEntry.getTitleGroups();
		
		assertNotNull(ret);
		assertEquals(1, ret.size());
		// Size is already checked as one, so this loop checks that the single stored value is
		// exactly the added name.
		for(String s : ret){
			assertTrue(TITLE_GROUP.equals(s));
		}
	}
	
	@Test
	public void 
	testAddTitleGroupsAndGetTitleGroups(){
		Set<String> titleGroups = new HashSet<String>();
		titleGroups.add("elsevier");
		titleGroups.add("cell-backfile");
		entitlementEntry.setTitleGroups(titleGroups);
		
		Set<String> out = entitlementEntry.getTitleGroups();
		
		assertNotNull(out);
		// The two names differ, so a set holding both must report two.
		assertEquals(2, out.size());
		
	}
	
	@Test
	public void
	testSetOrganizationNameAndGetOrganizationName(){
		// Expects the name given to the constructor before any setter runs.
		assertEquals(ORGANIZATION_NAME, entitlementEntry.getOrganizationName());
		
		entitlementEntry.setOrganizationName(ELSE_ORGANIZATION_NAME);
		assertEquals(ELSE_ORGANIZATION_NAME, entitlementEntry.getOrganizationName());
	}
	
	
}

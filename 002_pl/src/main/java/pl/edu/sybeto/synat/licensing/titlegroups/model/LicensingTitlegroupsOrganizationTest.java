/*
 * Checks the starting state of a newly built organization: its IP part array and its domain part
 * collection.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertTrue;

import org.testng.annotations.Test;

public class LicensingTitlegroupsOrganizationTest {

	@Test
	public void testGetIpParts() {
		LicensingTitlegroupsOrganization model = new LicensingTitlegroupsOrganization();
		assertNotNull(model.getIpParts());
		// A new instance is expected to hold a non-null array of exactly 256 slots.
		assertEquals(256, model.getIpParts().length);
	}
	
	@Test
	public void test(){
		LicensingTitlegroupsOrganization model = new LicensingTitlegroupsOrganization();
		assertNotNull(model.getDomainParts());
		// Empty and zero size are both asserted, so the collection must exist but hold nothing.
		assertTrue(model.getDomainParts().isEmpty());
		assertEquals(0, model.getDomainParts().size());
	}

}

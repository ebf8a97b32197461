/*
 * Checks both directions of the CIDR view of IP modifications. A stored range is shown as CIDR
 * only when it is one aligned block, and a CIDR typed into the form is expanded to its first and
 * last address.
 */
package pl.edu.sybeto.synat.console.ui.licensing.model;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;

public class PortalIpModificationWithCidrTest {

	@Test
	public void rangeIsShownAsCidrOnlyWhenItIsOneBlock() {
		IpModification modification = new IpModification();
		modification.setOldIpFrom("10.1.2.0");
		modification.setOldIpTo("10.1.2.255");
		modification.setNewIpFrom("10.1.2.1");
		modification.setNewIpTo("10.1.2.255");

		PortalIpModificationWithCidr withCidr = new PortalIpModificationWithCidr(modification);

		assertEquals(withCidr.getOldCidr(), "10.1.2.0/24");
		// The new range starts at .1 and holds 255 addresses, not a power of two, so it has no
		// CIDR.
		assertNull(withCidr.getNewCidr());
	}

	@Test
	public void cidrTypedInTheFormGivesTheWholeRange() {
		PortalOrganisationIpModificationWithCidr modification = new PortalOrganisationIpModificationWithCidr(new OrganisationIpModification());

		modification.setNewCidr("192.168.4.8/30");

		assertEquals(modification.getNewIpFrom(), "192.168.4.8");
		// A /30 covers 2^(32-30) = 4 addresses, so .8 runs to .11.
		assertEquals(modification.getNewIpTo(), "192.168.4.11");
	}

	@Test(expectedExceptions = IllegalArgumentException.class)
	public void malformedCidrIsRejected() {
		new PortalOrganisationIpModificationWithCidr(new OrganisationIpModification()).setNewCidr("192.168.4.8/33");
	}
}

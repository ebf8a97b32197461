/*
 * One TestNG test whose only assertion checks the literal true.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model;

import org.testng.Assert;
import org.testng.annotations.Test;

public class LicensingTitlegroupsIssueRangeTest {

	@Test
	public void test() {
		Assert.assertTrue(true);
	}

}

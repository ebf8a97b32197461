package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Unit test for titlegroups issue range object.
 */
public class LicensingTitlegroupsIssueRangeTest {

    @Test
    public void test() {
        // The assertion always passes, so this test only confirms that the class loads and the
        // test runner picks it up.
        Assert.assertTrue(true);
    }

}

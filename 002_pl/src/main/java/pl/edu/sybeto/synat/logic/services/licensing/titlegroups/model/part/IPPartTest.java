/*
 * Checks the address tree built from a dotted IPv4 pattern. Each node keeps a child array indexed
 * by octet value, so getChildren()[n] and getChild((short) n) reach the same node, and a full
 * address forms a chain of four nodes below the root. The organization name is stored only on the
 * node for the last given octet: the fourth for a full address, the third when the fourth octet is
 * a star. Both trees are rebuilt before every test, so setters and cleanup used in one test do not
 * affect the next.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part;

import java.util.Collection;

import org.testng.AssertJUnit;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl.IPPartImpl;

/**
 * Testing {@link IPPart}.
 * 
 */
public class IPPartTest {

    /**
     * The four octets of IPPARTS in order 203, 0, 113, 39, used as child indices at depths one to
     * four.
     */
    private static final int    IP_ADDRES_FOURTH_PART = 39;

    private static final int    IP_ADDRES_THIRD_PART = 113;

    private static final int    IP_ADDRES_SECOND_PART = 0;

    private static final int    IP_ADDRES_FIRST_PART = 203;

    private static final String IPPARTS = "203.0.113.39";

    /**
     * Star in the fourth position; the tests expect the name on the node for 113 and never step to
     * a fourth level in this tree.
     */
    private static final String IPPARTS_SECOND = "203.0.113.*";

    private static final String ORGANIZATION_NAME = "library";

    private IPPart iPPartSecond = null;

    private IPPart iPPart = null;

    @BeforeMethod
    public void beginMethod() {
        iPPartSecond = new IPPartImpl(IPPARTS_SECOND, ORGANIZATION_NAME);
        iPPart = new IPPartImpl(IPPARTS, ORGANIZATION_NAME);
    }

    /**
     * Tests methods  {@link IPPart#getChildren()} and {@link IPPart#getOrganizationName()}.
     * 
     */
    @Test
    public void testGetChildrenAndGetOrganizationName() {
        //validate organization name
        AssertJUnit.assertNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getOrganizationName());
        AssertJUnit.assertNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getOrganizationName());
        // In the star tree the path 203, 0 carries no name and the third-level node 113 carries
        // ORGANIZATION_NAME, one level higher than in the full-address tree.
        AssertJUnit.assertNotNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].getOrganizationName());
        AssertJUnit.assertEquals(ORGANIZATION_NAME, iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].getOrganizationName());

        //validate organization name
        AssertJUnit.assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getOrganizationName());
        AssertJUnit.assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getOrganizationName());
        // For the full address the third level is still unnamed; the name appears only one step
        // further, at index 39.
        AssertJUnit.assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].getOrganizationName());
        //validate value
        AssertJUnit.assertEquals(ORGANIZATION_NAME, iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].getChildren()[IP_ADDRES_FOURTH_PART].getOrganizationName());
    }

    /**
     * Tests methods  {@link IPPart#getChild(short)} and {@link IPPart#getOrganizationName()} .
     * 
     */
    @Test
    public void testGetChildAndGetOrganizationName() {
        //validate value
        AssertJUnit.assertEquals(ORGANIZATION_NAME, iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).getOrganizationName());
    }

    /**
     * Tests methods  {@link IPPart#isAllChildrenAllowed()} .
     * 
     */
    @Test
    public void testIsAllChildrenAllowed() {
        //validate value
        AssertJUnit.assertFalse(iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).isAllChildrenAllowed());
    }

    /**
     * Tests methods {@link IPPart#setAllChildrenAllowed(boolean)}.
     * 
     */
    @Test
    public void testSetAllChildrenAllowed() {
        //before
        iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).setAllChildrenAllowed(true);
        //validate value
        AssertJUnit.assertTrue(iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).isAllChildrenAllowed());
    }

    /**
     * Tests methods  {@link IPPart#cleanupChildren()}.
     * 
     */
    @Test
    public void testCleanupChildren() {
        //validate value
        AssertJUnit.assertTrue(iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).cleanupChildren());
        // cleanupChildren on the 113 node must return true and remove its child, so getChild(39)
        // then gives null; the test expects an emptied slot to read as null rather than as an
        // empty node.
        AssertJUnit.assertNull(iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART));
    }

    /**
     * Tests methods  {@link IPPart#getChildrenAsCollection()}.
     * 
     */
    @Test
    public void testGetChildrenAsCollection() {
        //validate
        Collection<Part> collectionPart = iPPart.getChildrenAsCollection();
        AssertJUnit.assertFalse(collectionPart.isEmpty());
        // The root holds one occupied slot, 203, so the collection has size 1; empty slots are not
        // included.
        AssertJUnit.assertEquals(1, collectionPart.size());
        // Each level has exactly one child, so repeated iterator().next() walks the chain 203, 0,
        // 113, 39; only the fourth step lands on the named node.
        AssertJUnit.assertNull(collectionPart.iterator().next().getOrganizationName());
        AssertJUnit.assertNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getOrganizationName());
        AssertJUnit.assertNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().getOrganizationName());
        AssertJUnit.assertNotNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().getOrganizationName());
        AssertJUnit.assertEquals(ORGANIZATION_NAME, collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().getOrganizationName());
    }

    /**
     * Tests methods {@link IPPart#setOrganizationName(java.lang.String)} and method {@link IPPart#getOrganizationName()}.
     * 
     */
    @Test
    public void testSetAndGetOrganizationName() {
        //before
        String testOrganizationName = "test";
        // Renames the leaf through the chain of getChild calls; reading back through the same
        // chain must give the new name, so getChild has to return the stored node rather than a
        // new one.
        iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).setOrganizationName(testOrganizationName);
        //validate value
        AssertJUnit.assertEquals(testOrganizationName, iPPart.getChild((short)IP_ADDRES_FIRST_PART).getChild((short)IP_ADDRES_SECOND_PART).getChild((short)IP_ADDRES_THIRD_PART).getChild((short)IP_ADDRES_FOURTH_PART).getOrganizationName());
    }

}

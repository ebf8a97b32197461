/*
 * Tests IPPartImpl, which turns a dotted IPv4 string plus an organization name into a tree with
 * one node per octet, each node's children held in an array indexed by the next octet's value.
 * Intermediate nodes have a null organization name; the name sits on the last given octet, or on
 * the third-level node when the fourth octet is "*". Nodes are reached either by direct array
 * indexing or by getChild(short). beginMethod rebuilds both fixtures before every test, so tests
 * that change flags, names or children do not affect one another.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model.part;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;
import static org.testng.AssertJUnit.assertTrue;

import java.util.Collection;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.part.impl.IPPartImpl;

public class IPPartTest {

    private final static int IP_ADDRES_FOURTH_PART = 39;

    private final static int IP_ADDRES_THIRD_PART = 113;

    private final static int IP_ADDRES_SECOND_PART = 0;

    private final static int IP_ADDRES_FIRST_PART = 203;

    private final static String IPPARTS = "203.0.113.39";

    private final static String IPPARTS_SECOND = "203.0.113.*";

    private final static String ORGANIZATION_NAME = "icm";

    /**
     * Built from "203.0.113.*", so the organization name sits at the third octet.
     */
    private IPPart iPPartSecond = null;

    /**
     * Built from the full address, so the name sits four levels down.
     */
    private IPPart iPPart = null;

    @BeforeMethod
    public void beginMethod() {
	iPPartSecond = new IPPartImpl(IPPARTS_SECOND, ORGANIZATION_NAME);
	iPPart = new IPPartImpl(IPPARTS, ORGANIZATION_NAME);
    }

    @Test
    public void testGetChildrenAndGetOrganizationName() {
	// For the starred address, the nodes at 203 and 0 have no name while the node at 113 holds
	// ORGANIZATION_NAME.
	assertNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getOrganizationName());
	assertNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getOrganizationName());
	assertNotNull(iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].getOrganizationName());
	assertEquals(ORGANIZATION_NAME,
		iPPartSecond.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].
		getOrganizationName());

	// For the full address the nodes at 203, 0 and 113 stay unnamed; only the node at 39 carries
	// the name.
	assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getOrganizationName());
	assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getOrganizationName());
	assertNull(iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].
		getOrganizationName());
	assertEquals(ORGANIZATION_NAME,
		iPPart.getChildren()[IP_ADDRES_FIRST_PART].getChildren()[IP_ADDRES_SECOND_PART].getChildren()[IP_ADDRES_THIRD_PART].
		getChildren()[IP_ADDRES_FOURTH_PART].getOrganizationName());
    }

    @Test
    public void testGetChildAndGetOrganizationName() {
	// getChild takes a short, so each int octet is cast; the chain walks 203 → 0 → 113 → 39 just
	// as the array indexing does.
	assertEquals(ORGANIZATION_NAME,
		iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		getOrganizationName());
    }

    @Test
    public void testIsAllChildrenAllowed() {
	// The leaf of a full address starts with the all-children flag cleared.
	assertFalse(iPPart.getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		isAllChildrenAllowed());
    }

    @Test
    public void testSetAllChildrenAllowed() {
	iPPart.getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		setAllChildrenAllowed(true);
	assertTrue(iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		isAllChildrenAllowed());
    }

    @Test
    public void testCleanupChildren() {
	// cleanupChildren on the node at 113 returns true and drops its children, so looking up octet
	// 39 afterward yields null rather than a node.
	assertTrue(iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		cleanupChildren());
	assertNull(iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART));
    }

    @Test
    public void testGetChildrenAsCollection() {
	// A single address fills one slot per level, so the root's collection holds exactly one part,
	// and iterator().next() at each level follows the only path; the name appears only at the
	// fourth step.
	Collection<Part> collectionPart = iPPart.getChildrenAsCollection();
	assertFalse(collectionPart.isEmpty());
	assertEquals(1, collectionPart.size());
	assertNull(collectionPart.iterator().next().getOrganizationName());
	assertNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getOrganizationName());
	assertNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().
		getOrganizationName());
	assertNotNull(collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().
		getChildrenAsCollection().iterator().next().getOrganizationName());
	assertEquals(ORGANIZATION_NAME, collectionPart.iterator().next().getChildrenAsCollection().iterator().next().getChildrenAsCollection().iterator().next().
		getChildrenAsCollection().iterator().next().getOrganizationName());
    }

    @Test
    public void testSetAndGetOrganizationName() {
	String testOrganizationName = "test";
	// setOrganizationName on the leaf replaces the name given to the constructor; the fixture is
	// rebuilt before the next test.
	iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		setOrganizationName(testOrganizationName);
	assertEquals(testOrganizationName,
		iPPart.
		getChild((short) IP_ADDRES_FIRST_PART).
		getChild((short) IP_ADDRES_SECOND_PART).
		getChild((short) IP_ADDRES_THIRD_PART).
		getChild((short) IP_ADDRES_FOURTH_PART).
		getOrganizationName());
    }
}

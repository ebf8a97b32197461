/*
 * Tests that a DomainPartImpl built from a dotted host name and an organization name becomes a
 * tree keyed by labels from the rightmost inward, so "gw.campus.univ.example" gives example → univ
 * → campus → gw under the root. A leading "*" adds no level; instead the last stored label carries
 * the all-children flag, while the leaf of a full name carries the end-of-path flag. The three
 * public helpers walk getChildren() recursively, comparing each key or flag at depth i with
 * element i of an expected array.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.model.part;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertTrue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.part.impl.DomainPartImpl;

public class DomainPartTest {

    private final static String DOT = ".";

    private final static String DOMAIN_PARTS = "gw.campus.univ.example";

    private final static String ORGANIZATION_NAME = "icm";

    private final static String CHANGED_ORGANIZATION_NAME = "test";
    
    private final static String DOMAIN_PARTS_WITH_STAR = "*.campus.univ.example";

    @Test
    public void testIsChildrenAllowed() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS_WITH_STAR, ORGANIZATION_NAME);
	// For "*.campus.univ.example" the expected flags are example false, univ false, campus true; a
	// fourth level for the star would index past the three-element array and throw.
	assertDomainPartIsChildrenAllowed(testingDomainPart,
		0,
		false,
		false,
		true);
    }

    @Test
    public void testIsEndOfAllowedDomainPath() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS,
		ORGANIZATION_NAME);
	// Only the deepest node, gw, should mark the end of an allowed path; example, univ and campus
	// expect false.
	assertDomainPartIsEndOfAllowedDomainPath(testingDomainPart,
		0,
		false,
		false,
		false,
		true);
    }

    @Test
    public void testMergeAndConstructor2nd() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS_WITH_STAR, ORGANIZATION_NAME);
	assertDomainPart(testingDomainPart, 0, "example", "univ", "campus");
    }

    @Test
    public void testMergeAndConstructor() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS,
		ORGANIZATION_NAME);
	assertDomainPart(testingDomainPart, 0, "example", "univ", "campus", "gw");
    }

    @Test
    public void testSetChildren() {
	DomainPart testingDomainPart = new DomainPartImpl("", ORGANIZATION_NAME);
	Map<String, DomainPart> children = new HashMap<String, DomainPart>();
	// The child built from "gw.campus.univ" is itself a root holding univ → campus → gw, so
	// putting it under the key "example" of an empty-name root yields the same four-level chain as
	// parsing the full name.
	DomainPart domainPartChild = new DomainPartImpl("gw.campus.univ", ORGANIZATION_NAME);
	children.put("example", domainPartChild);
	testingDomainPart.setChildren(children);
	assertDomainPart(testingDomainPart, 0, "example", "univ", "campus", "gw");
    }

    @Test
    public void testGetChildrenAsCollection() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS,
		ORGANIZATION_NAME);
	Collection<Part> partCollection = testingDomainPart.getChildrenAsCollection();
	assertFalse(partCollection.isEmpty());
    }

    @Test
    public void testCleanupChildren() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS,
		ORGANIZATION_NAME);
	// cleanupChildren reports true here and leaves the node with no children, as the next check
	// confirms.
	assertTrue(testingDomainPart.cleanupChildren());
	assertTrue(testingDomainPart.getChildrenAsCollection().isEmpty());
    }

    @Test
    public void testTheRest() {
	DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS,
		ORGANIZATION_NAME);
	// A root built by the constructor starts with both flags false; each setter must then be
	// reflected by its getter.
	assertFalse(testingDomainPart.isEndOfAllowedDomainPath());
	testingDomainPart.setEndOfAllowedDomainPath(true);
	assertTrue(testingDomainPart.isEndOfAllowedDomainPath());
	assertFalse(testingDomainPart.isAllChildrenAllowed());
	testingDomainPart.setAllChildrenAllowed(true);
	assertTrue(testingDomainPart.isAllChildrenAllowed());
	testingDomainPart.setOrganizationName(CHANGED_ORGANIZATION_NAME);
	assertEquals(CHANGED_ORGANIZATION_NAME,
		testingDomainPart.getOrganizationName());
    }

    /**
     * Checks every key at depth i against prefixes[i] and recurses, so it fits trees holding one
     * label per level; a tree deeper than prefixes throws ArrayIndexOutOfBoundsException, while a
     * null node or null child map ends the walk without any assertion.
     */
    public void assertDomainPart(DomainPart domainPart,
	    int i,
	    String... prefixes) {
	if (null != domainPart && null != domainPart.getChildren()) {
	    for (String s : domainPart.getChildren().keySet()) {
		assertEquals("Shouldbe: " + prefixes[i] + ", but is: " + s,
			prefixes[i],
			s);
		assertDomainPart(domainPart.getChildren().get(s),
			i + 1,
			prefixes);
	    }
	}
    }

    /**
     * Same walk as assertDomainPart, but compares each child's isAllChildrenAllowed() with
     * booleans[i]; unlike assertDomainPart it does not guard against a null domainPart.
     */
    public void assertDomainPartIsChildrenAllowed(DomainPart domainPart,
	    int i,
	    boolean... booleans) {
	if (null != domainPart.getChildren()) {
	    for (String s : domainPart.getChildren().keySet()) {
		DomainPart domainPartLocal = domainPart.getChildren().get(s);
		assertEquals("Shouldbe: " + booleans[i] + ", but is: "
			+ domainPartLocal.isAllChildrenAllowed(),
			booleans[i],
			domainPartLocal.isAllChildrenAllowed());
		assertDomainPartIsChildrenAllowed(domainPart.getChildren().get(s),
			i + 1,
			booleans);
	    }
	}
    }

    /**
     * Same recursive walk, comparing each child's isEndOfAllowedDomainPath() with booleans[i].
     */
    public void assertDomainPartIsEndOfAllowedDomainPath(DomainPart domainPart,
	    int i,
	    boolean... booleans) {
	if (null != domainPart.getChildren()) {
	    for (String s : domainPart.getChildren().keySet()) {
		DomainPart domainPartLocal = domainPart.getChildren().get(s);
		assertEquals("Shouldbe: " + booleans[i] + ", but is: "
			+ domainPartLocal.isEndOfAllowedDomainPath(),
			booleans[i],
			domainPartLocal.isEndOfAllowedDomainPath());
		assertDomainPartIsEndOfAllowedDomainPath(domainPart.getChildren().get(s),
			i + 1,
			booleans);
	    }

	}
    }

}

/*
 * Checks how a domain pattern is turned into a tree of labels. The constructor splits the dotted
 * name and nests the labels from the rightmost one inward, and each node holds its child labels in
 * a map keyed by label text. The three recursive helpers walk that tree depth by depth, comparing
 * the key or flag found at depth i with the i-th expected value. A leading star is not stored as a
 * label; the node above it is flagged as allowing all children, while a name without a star flags
 * its leftmost label as the end of an allowed path.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.testng.AssertJUnit;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.impl.DomainPartImpl;

/**
 * Testing {@link DomainPart}.
 * 
 */
public class DomainPartTest {

    private static final String DOT                      = ".";

    private static final String DOMAIN_PARTS             = "gw.library.edu.example";

    private static final String ORGANIZATION_NAME        = "library";

    private static final String CHANGED_ORGANIZATION_NAME = "test";

    /**
     * Same suffix as DOMAIN_PARTS with a star in place of the leftmost label; the tests expect its
     * tree to stop at example, edu, library and to flag only library, the third level, as allowing
     * all children.
     */
    private static final String DOMAIN_PARTS_WITH_STAR   = "*.library.edu.example";

    /**
     * test of method {@link DomainPart#isAllChildrenAllowed()} and also {@link DomainPart#getChildren()}.
     * 
     */
    @Test
    public void testIsChildrenAllowed() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS_WITH_STAR, ORGANIZATION_NAME);
        //validate
        assertDomainPartIsChildrenAllowed(testingDomainPart, 0, false, false, true);
    }

    /**
     * test of method {@link DomainPart#isEndOfAllowedDomainPath()} and also {@link DomainPart#getChildren()} .
     * 
     */
    @Test
    public void testIsEndOfAllowedDomainPath() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS, ORGANIZATION_NAME);
        //validate
        assertDomainPartIsEndOfAllowedDomainPath(testingDomainPart, 0, false, false, false, true);
    }

    /**
     * test of method {@link DomainPart#getChildren()} 2nd.
     * 
     */
    @Test
    public void testMergeAndConstructor2nd() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS_WITH_STAR, ORGANIZATION_NAME);
        //validate
        assertDomainPart(testingDomainPart, 0, "example", "edu", "library");
    }

    /**
     * test of method {@link DomainPart#getChildren()}.
     * 
     */
    @Test
    public void testMergeAndConstructor() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS, ORGANIZATION_NAME);
        //validate
        assertDomainPart(testingDomainPart, 0, "example", "edu", "library", "gw");
    }

    /**
     * test of method {@link DomainPart#setChildren(java.util.Map)} .
     * 
     */
    @Test
    public void testSetChildren() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl("", ORGANIZATION_NAME);
        Map<String, DomainPart> children = new HashMap();
        // The child is built from the name without its top label, giving the path edu, library,
        // gw; placing it under the key example in the parent's map yields example, edu, library,
        // gw, the same keys as parsing DOMAIN_PARTS directly.
        DomainPart domainPartChild = new DomainPartImpl("gw.library.edu", ORGANIZATION_NAME);
        children.put("example", domainPartChild);
        testingDomainPart.setChildren(children);
        //validate
        assertDomainPart(testingDomainPart, 0, "example", "edu", "library", "gw");
    }

    /**
     * test of method {@link DomainPart#getChildrenAsCollection()} .
     * 
     */
    @Test
    public void testGetChildrenAsCollection() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS, ORGANIZATION_NAME);
        //validate
        Collection<Part> partCollection = testingDomainPart.getChildrenAsCollection();
        AssertJUnit.assertFalse(partCollection.isEmpty());
    }

    /**
     * test of method {@link DomainPart#cleanupChildren()} .
     * 
     */
    @Test
    public void testCleanupChildren() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS, ORGANIZATION_NAME);
        //validate
        AssertJUnit.assertTrue(testingDomainPart.cleanupChildren());
        // cleanupChildren must return true on a root that had a child, and the root's collection
        // view must then be empty.
        AssertJUnit.assertTrue(testingDomainPart.getChildrenAsCollection().isEmpty());
    }

    /**
     * test of method {@link DomainPart#setEndOfAllowedDomainPath(boolean)} ,
     * {@link DomainPart#setOrganizationName(java.lang.String)} ,
     * {@link DomainPart#setAllChildrenAllowed(boolean)} and also similar getters.
     * 
     */
    @Test
    public void testTheRest() {
        //before
        DomainPart testingDomainPart = new DomainPartImpl(DOMAIN_PARTS, ORGANIZATION_NAME);
        //validate
        AssertJUnit.assertFalse(testingDomainPart.isEndOfAllowedDomainPath());
        // A freshly parsed root starts with both flags false; each setter must flip its own flag
        // without touching the other.
        testingDomainPart.setEndOfAllowedDomainPath(true);
        AssertJUnit.assertTrue(testingDomainPart.isEndOfAllowedDomainPath());

        AssertJUnit.assertFalse(testingDomainPart.isAllChildrenAllowed());
        testingDomainPart.setAllChildrenAllowed(true);
        AssertJUnit.assertTrue(testingDomainPart.isAllChildrenAllowed());

        // Overwrites the name given to the constructor; the getter must return the new one.
        testingDomainPart.setOrganizationName(CHANGED_ORGANIZATION_NAME);
        AssertJUnit.assertEquals(CHANGED_ORGANIZATION_NAME, testingDomainPart.getOrganizationName());
    }

    /**
     * assert single domain part.
     * 
     * @param domainPart
     * @param i
     * @param prefixes
     */
    public void assertDomainPart(DomainPart domainPart, int i, String... prefixes) {
        // Recursion index i is the depth: every key found at depth i must equal prefixes[i], and
        // each child is checked at i + 1. Tracing DOMAIN_PARTS: depth 0 holds example, 1 edu, 2
        // library, 3 gw, and gw has no children, so the walk ends there. A node with children
        // below the last prefix would index past the array; a null node or null map just ends that
        // branch.
        if (null != domainPart && null != domainPart.getChildren()) {
            for (String s : domainPart.getChildren().keySet()) {
                AssertJUnit.assertEquals("Shouldbe: " + prefixes[i] + ", but is: " + s, prefixes[i], s);
                assertDomainPart(domainPart.getChildren().get(s), i + 1, prefixes);
            }
        }
    }

    /**
     * assert allChildrendAllowed value.
     * 
     * @param domainPart
     * @param i
     * @param booleans
     */
    public void assertDomainPartIsChildrenAllowed(DomainPart domainPart, int i, boolean... booleans) {
        // Same depth walk as assertDomainPart, but it compares each child's isAllChildrenAllowed
        // with booleans[i]; the starting node's own flag is never checked, only those of its
        // descendants. Unlike assertDomainPart, it expects domainPart itself to be non-null.
        if (null != domainPart.getChildren()) {
            for (String s : domainPart.getChildren().keySet()) {
                DomainPart domainPartLocal = domainPart.getChildren().get(s);
                AssertJUnit.assertEquals("Shouldbe: " + booleans[i] + ", but is: " + domainPartLocal.isAllChildrenAllowed(), booleans[i], domainPartLocal.isAllChildrenAllowed());
                assertDomainPartIsChildrenAllowed(domainPart.getChildren().get(s), i + 1, booleans);
            }
        }
    }

    /**
     * Assert endOfAllowedDomain value.
     * 
     * @param domainPart
     * @param i
     * @param booleans
     */
    public void assertDomainPartIsEndOfAllowedDomainPath(DomainPart domainPart, int i, boolean... booleans) {
        // Checks isEndOfAllowedDomainPath on each child against booleans[i]; for DOMAIN_PARTS the
        // expected values false, false, false, true mean only gw, the leftmost label at depth 3,
        // ends an allowed path.
        if (null != domainPart.getChildren()) {
            for (String s : domainPart.getChildren().keySet()) {
                DomainPart domainPartLocal = domainPart.getChildren().get(s);
                AssertJUnit.assertEquals("Shouldbe: " + booleans[i] + ", but is: " + domainPartLocal.isEndOfAllowedDomainPath(), booleans[i], domainPartLocal.isEndOfAllowedDomainPath());
                assertDomainPartIsEndOfAllowedDomainPath(domainPart.getChildren().get(s), i + 1, booleans);
            }
        }
    }
}

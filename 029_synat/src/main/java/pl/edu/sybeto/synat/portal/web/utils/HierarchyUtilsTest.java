/*
 * Checks with TestNG that HierarchyUtils.isOnElementLevel returns true for an element whose
 * hierarchy structure has a current level listed among the given level ids.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import org.testng.AssertJUnit;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

public class HierarchyUtilsTest {

    
    @Test
    public void testIsOnLevel() {
        //given
        YElement element = new YElement("bwmeta1.collection");
        element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal"));
        // The current level set here equals the first of the two level ids passed below, so the
        // test expects a true result.
        element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article"));
        
        //when
        boolean result = HierarchyUtils.isOnElementLevel(element, new String[] { "bwmeta1.level.hierarchy_Journal_Article", "bwmeta1.level.hierarchy_Book_Book" });
        
        //then
        AssertJUnit.assertTrue(result);
    }
}

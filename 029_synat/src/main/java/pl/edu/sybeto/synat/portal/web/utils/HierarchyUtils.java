package pl.edu.sybeto.synat.portal.web.utils;

import org.apache.commons.lang.ArrayUtils;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * Some utils methods for synat hierarchy. Use it in your view to check if resource
 * has levels etc 
 */
public class HierarchyUtils {
    
    /**
     * General verification for non hierarhical resource
     * @param element
     * @return
     */
    public static boolean hasNoLevels(YExportable element) {
        // null and non-YElement exportables give false here and also in hasLevels, so the two
        // methods are not negations of each other.
        if (element != null && element instanceof YElement) {
            YElement yElement = (YElement) element;
            return yElement.getStructures().isEmpty();   
        }     
        return false;
    }  
    
    /**
     * General verification for hierachical resource
     * @param element
     * @return
     */
    public static boolean hasLevels(YExportable element) {
        // True only for a YElement with at least one structure.
        if (element != null && element instanceof YElement &&
                ((YElement) element).getStructures().isEmpty() == false ) {
            return true;
        }     
        return false;
    }
    
    /**
     * Returns if given resource is a type of given level-s
     * @param element
     * @param elementLevels
     * @return
     */
    public static boolean isOnElementLevel(YExportable element, String... elementLevels) {  
        
        if (element != null && element instanceof YElement) {
           YElement yElement = (YElement) element;           
           // True if any structure's current level is among the given levels. Structures without a
           // current level are skipped, and passing no levels gives false.
           for (YStructure structure : yElement.getStructures()) {               
               if (structure.getCurrent() != null 
                    && ArrayUtils.contains(elementLevels, structure.getCurrent().getLevel())) {
                   return true;
               }
           }
           return false;       
        }
         
        return false;
    }
    
}

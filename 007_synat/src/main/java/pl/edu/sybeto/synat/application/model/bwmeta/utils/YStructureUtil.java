package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * Reading the place of an element in its hierarchies.
 */
public final class YStructureUtil {

    private YStructureUtil() {
    }

    /**
     * @return the id of the element's ancestor at the level of the hierarchy (the element's own id
     *         when it stands at that level itself), or null
     */
    public static String getAncestorInStructure(YElement element, String hierarchy, String level) {
        YStructure structure = element.getStructure(hierarchy);
        if (structure == null) {
            return null;
        }
        // The element's own level is checked before its ancestors, so an element standing at the
        // asked level gives its own id.
        if (structure.getCurrent() != null && level.equals(structure.getCurrent().getLevel())) {
            return element.getId();
        }
        YAncestor ancestor = structure.getAncestor(level);
        return ancestor == null ? null : ancestor.getIdentity();
    }

}

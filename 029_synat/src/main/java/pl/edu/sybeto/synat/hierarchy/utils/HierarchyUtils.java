package pl.edu.sybeto.synat.hierarchy.utils;

import org.apache.commons.lang.ArrayUtils;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * Checks of where an element stands in the hierarchies it belongs to.
 */
public final class HierarchyUtils {

	private HierarchyUtils() {
	}

	/** Whether the object is an element placed in no hierarchy; false for anything else. */
	public static boolean hasNoLevels(YExportable element) {
		// A null or non-element object gives false.
		return element instanceof YElement && ((YElement) element).getStructures().isEmpty();
	}

	/**
	 * Whether the object is an element whose current level in some hierarchy is one of the given
	 * levels; false when no levels are given.
	 */
	public static boolean isOnElementLevel(YExportable element, String... elementLevels) {
		if (element instanceof YElement) {
			for (YStructure structure : ((YElement) element).getStructures()) {
				// Structures without a current level are skipped. A null level array gives false.
				if (structure.getCurrent() != null && ArrayUtils.contains(elementLevels, structure.getCurrent().getLevel())) {
					return true;
				}
			}
		}
		return false;
	}
}

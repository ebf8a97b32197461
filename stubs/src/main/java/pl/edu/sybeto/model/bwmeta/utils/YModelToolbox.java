/* Stand-in for the older version of the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.utils;

import pl.edu.sybeto.model.bwmeta.y.*;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;

public class YModelToolbox {

	/** The first element among the exportables, or null. */
	public static YElement retrieveFirstYElement(List<? extends YExportable> exportables) {
		if (exportables != null) {
			for (YExportable e : exportables) {
				if (e instanceof YElement) {
					return (YElement) e;
				}
			}
		}
		return null;
	}
}

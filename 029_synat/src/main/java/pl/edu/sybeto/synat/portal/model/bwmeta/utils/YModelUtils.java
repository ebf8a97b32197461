package pl.edu.sybeto.synat.portal.model.bwmeta.utils;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;

/**
 * Texts of names and descriptions of Y-model objects, as the portal shows them.
 */
public final class YModelUtils {

	/**
	 * The class holds only static helpers and can't be instantiated.
	 */
	private YModelUtils() {
	}

	/** The text of the canonical name, else of the first name; null when there is none. */
	public static String getDefaultName(AbstractNDA<?> element) {
		// A null element throws here. A name whose text is null also gives null.
		YName name = element.getDefaultName();
		return name == null ? null : name.getText();
	}

	/** The text of the first description; null when there is none. */
	public static String getDefaultDescription(AbstractNDA<?> element) {
		// A null element throws here, as in getDefaultName.
		YDescription description = element.getOneDescription();
		return description == null ? null : description.getText();
	}
}

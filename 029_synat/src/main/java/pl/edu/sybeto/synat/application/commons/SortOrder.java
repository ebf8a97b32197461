package pl.edu.sybeto.synat.application.commons;

import java.io.Serializable;

/**
 * An order in which values are sorted.
 */
public interface SortOrder extends Serializable {

	enum Direction {
		ASCENDING, DESCENDING, NONE
	}

	Direction getSortDirection();

	/**
	 * @return name of the attribute the values are sorted by, or null when the order names none
	 */
	default String getAttribute() {
		// Orders that sort by an attribute override this. The default names none.
		return null;
	}
}

/*
 * Keeps the visibility attribute values of the collection enum as plain strings, read from the
 * enum itself.
 */
package pl.edu.sybeto.synat.portal.model.general;

/**
 * The values a collection's visibility may take.
 */
public final class CollectionVisibilityConstants {

	/**
	 * The order here is public, private, hidden, which is the reverse of the order the enum
	 * declares them in.
	 */
	public static final String[] visibilities = { CollectionVisibility.PUBLIC.getyVisibilityValue(), CollectionVisibility.PRIVATE.getyVisibilityValue(),
			CollectionVisibility.HIDDEN.getyVisibilityValue() };

	private CollectionVisibilityConstants() {
	}
}

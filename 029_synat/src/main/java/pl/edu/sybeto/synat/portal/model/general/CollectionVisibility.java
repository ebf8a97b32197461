package pl.edu.sybeto.synat.portal.model.general;

/**
 * Who may see a collection.
 */
public enum CollectionVisibility {
	HIDDEN("hidden"), PRIVATE("private"), PUBLIC("public");

	/**
	 * This is the lowercase string that is stored, distinct from the constant's name.
	 */
	private final String yVisibilityValue;

	private CollectionVisibility(String yVisibilityValue) {
		this.yVisibilityValue = yVisibilityValue;
	}

	/**
	 * @return the value of the visibility attribute of the collection element
	 */
	public String getyVisibilityValue() {
		return yVisibilityValue;
	}
}

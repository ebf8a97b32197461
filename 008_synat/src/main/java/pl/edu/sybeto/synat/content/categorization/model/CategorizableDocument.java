package pl.edu.sybeto.synat.content.categorization.model;

/**
 * A document that can be categorized by its text.
 */
public interface CategorizableDocument {

	/**
	 * The id a corpus entry is kept under.
	 */
	String getId();

	String getContent();
}

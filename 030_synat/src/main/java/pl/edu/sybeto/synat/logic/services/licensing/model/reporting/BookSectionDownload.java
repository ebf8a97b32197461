package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** A download of a book section, with the book's ISBNs and the section's level. */
public class BookSectionDownload extends PublicationDownload {
	/**
	 * Print and electronic ISBN are kept apart, and either may be null.
	 */
	private String isbn;
	private String eisbn;
	/**
	 * Free text, matching SECTION_LEVEL in the stored form.
	 */
	private String level;

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getEisbn() {
		return eisbn;
	}

	public void setEisbn(String eisbn) {
		this.eisbn = eisbn;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}

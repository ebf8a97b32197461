package pl.edu.sybeto.synat.content.categorization.model;

/**
 * The language a document was taken to be in and the category found (null when none).
 */
public class CategorizationResult {

	private final String language;
	private final String category;

	/**
	 * The category is null when none was found.
	 */
	public CategorizationResult(String language, String category) {
		this.language = language;
		this.category = category;
	}

	public String getLanguage() {
		return language;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public String toString() {
		return "CategorizationResult [language=" + language + ", category=" + category + "]";
	}
}

package pl.edu.sybeto.synat.content.categorization.model;

import java.io.Serializable;

/**
 * A publication's metadata text (title, abstract, keywords) in a language; the language may be
 * unknown (null).
 */
public class PublicationMetadataDocument implements CategorizableDocument, Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String language;
	private final String content;

	/**
	 * The language is null when unknown.
	 */
	public PublicationMetadataDocument(String id, String language, String content) {
		this.id = id;
		this.language = language;
		this.content = content;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public String getContent() {
		return content;
	}
}

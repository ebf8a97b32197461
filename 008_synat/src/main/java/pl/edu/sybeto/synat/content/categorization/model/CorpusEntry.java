package pl.edu.sybeto.synat.content.categorization.model;

import java.io.Serializable;

/**
 * A training document with its category; its id is the document's.
 *
 * @param <T> type of the document
 */
public class CorpusEntry<T extends CategorizableDocument> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T document;
	private final String category;

	public CorpusEntry(T document, String category) {
		this.document = document;
		this.category = category;
	}

	/**
	 * The entry has no id of its own, so the document must not be null.
	 */
	public String getId() {
		return document.getId();
	}

	public T getDocument() {
		return document;
	}

	public String getCategory() {
		return category;
	}
}

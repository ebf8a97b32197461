package pl.edu.sybeto.synat.portal.model.general;

import pl.edu.sybeto.synat.portal.model.search.HighlightedString;

/**
 * A highlighted text that also has a form with markup tags (from the index "_#_html" field), and
 * a length the view cuts it to (-1: no limit).
 */
public class TaggedHighlightedString extends HighlightedString {

	/**
	 * The markup form is kept apart from the raw and highlighted forms passed to the parent.
	 */
	private final String taggedData;

	private final int lengthLimit;

	public TaggedHighlightedString(String rawData, String highlightedData, String taggedData) {
		this(rawData, highlightedData, taggedData, -1);
	}

	public TaggedHighlightedString(String rawData, String highlightedData, String taggedData, int lengthLimit) {
		super(rawData, highlightedData);
		this.taggedData = taggedData;
		// The limit is stored as given; no value is checked or rejected.
		this.lengthLimit = lengthLimit;
	}

	public String getTaggedData() {
		return taggedData;
	}

	public int getLengthLimit() {
		return lengthLimit;
	}
}

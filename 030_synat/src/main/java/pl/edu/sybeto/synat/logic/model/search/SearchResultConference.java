/*
 * Pairs the resource id of a conference with its highlighted name; both fields are final and set
 * only by the constructor.
 */
package pl.edu.sybeto.synat.logic.model.search;

/** A conference a search hit belongs to. */
public class SearchResultConference implements java.io.Serializable {
	private final String resourceId;

	private final HighlightedString name;

	public SearchResultConference(String resourceId, HighlightedString name) {
		this.resourceId = resourceId;
		this.name = name;
	}

	public String getResourceId() {
		return resourceId;
	}

	public HighlightedString getName() {
		return name;
	}
}

package pl.edu.sybeto.synat.portal.model.search;

/** A search history entry together with the address that repeats the search. */
public class DirectedPortalQueryHistory extends PortalQueryHistory {
	private final String url;

	public DirectedPortalQueryHistory(PortalQueryHistory history, String url) {
		super(history.getSearchQuery(), history.getSearchArea(), history.getDate(), history.getParams());
		// The superclass constructor takes no id, so the id is copied separately here.
		setId(history.getId());
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

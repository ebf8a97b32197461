package pl.edu.sybeto.synat.portal.model.general;

/**
 * A content file, with its location relative to the resource.
 */
public class ContentFileData extends ContentEntryData {

	private static final long serialVersionUID = 2468102511430257769L;

	/**
	 * The location is fixed at construction like id and name, and has no setter.
	 */
	private final String location;

	public ContentFileData(String id, String name, String location) {
		super(id, name);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}

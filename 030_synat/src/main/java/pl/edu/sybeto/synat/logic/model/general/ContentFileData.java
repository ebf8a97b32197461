/*
 * A serializable description of one content file: its id, a display name and a location string,
 * all optional and unchecked.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class ContentFileData implements java.io.Serializable {
	private String id;
	private String name;
	private String location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ContentFileData() {
	}

	public ContentFileData(String id, String name, String location) {
		this.id = id;
		this.name = name;
		this.location = location;
	}
}

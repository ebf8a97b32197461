package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * An entry of a resource's content: a file or a directory.
 */
public abstract class ContentEntryData implements Serializable {

	private static final long serialVersionUID = -6318244735961447318L;

	/**
	 * Id and name are fixed at construction; subclasses add the file or directory data.
	 */
	private final String id;

	private final String name;

	protected ContentEntryData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

/*
 * A directory entry in a resource's content tree. It has an id and a name like a file, and it
 * holds child entries, which may be files or other directories, so directories can nest.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.util.List;

/**
 * A content directory with its entries.
 */
public class ContentDirectoryData extends ContentEntryData {

	private static final long serialVersionUID = -1915047339405004472L;

	/**
	 * Holds the list exactly as it was passed in; nothing is copied.
	 */
	private final List<ContentEntryData> entries;

	public ContentDirectoryData(String id, String name, List<ContentEntryData> entries) {
		super(id, name);
		this.entries = entries;
	}

	public List<ContentEntryData> getEntries() {
		return entries;
	}
}

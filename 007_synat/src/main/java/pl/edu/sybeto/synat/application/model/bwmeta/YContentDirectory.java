/*
 * A node of the content tree. A directory holds an ordered mix of files and further directories,
 * plus names, descriptions and attributes. isFile lets callers tell the two kinds of entry apart,
 * and equality compares whole subtrees.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.List;

/** A directory of content entries (files and further directories). */
public class YContentDirectory extends AbstractNDA<YContentDirectory> implements YContentEntry<YContentDirectory> {

	private String id;
	private String type;
	/**
	 * A raw element type, because an entry may be either a file or a directory.
	 */
	private List<YContentEntry> entries = new ArrayList<YContentEntry>();

	public YContentDirectory() {
	}

	public YContentDirectory(String id, String type) {
		this.id = id;
		this.type = type;
	}

	@Override
	public String getId() {
		return id;
	}

	public YContentDirectory setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String getType() {
		return type;
	}

	public YContentDirectory setType(String type) {
		this.type = type;
		return this;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	public List<YContentEntry> getEntries() {
		return entries;
	}

	/** The files among the entries, directly in this directory. */
	public List<YContentFile> getFiles() {
		// Files inside subdirectories are not included; to reach them, recurse through getEntries
		// and the directories found there.
		List<YContentFile> res = new ArrayList<YContentFile>();
		for (YContentEntry e : entries) {
			if (e instanceof YContentFile) {
				res.add((YContentFile) e);
			}
		}
		return res;
	}

	public YContentDirectory setEntries(Collection<YContentEntry> entries) {
		this.entries = entries == null ? new ArrayList<YContentEntry>() : new ArrayList<YContentEntry>(entries);
		return this;
	}

	public YContentDirectory addEntry(YContentEntry entry) {
		entries.add(entry);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YContentDirectory)) {
			return false;
		}
		YContentDirectory d = (YContentDirectory) o;
		// entries.equals compares each child with its own equals, so two directories are equal
		// only when their whole subtrees match in order.
		return YRichText.eq(id, d.id) && YRichText.eq(type, d.type) && entries.equals(d.entries) && names.equals(d.names)
				&& descriptions.equals(d.descriptions) && attributes.equals(d.attributes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { id, type, entries });
	}
}

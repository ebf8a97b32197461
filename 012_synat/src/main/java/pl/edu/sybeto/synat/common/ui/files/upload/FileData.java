package pl.edu.sybeto.synat.common.ui.files.upload;

/** A file a user has uploaded: its id, name and size in bytes. */
public class FileData implements java.io.Serializable {
	private String id;
	private String name;
	/**
	 * Size in bytes, 0 until set.
	 */
	private long size;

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

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Leaves id and name null and size 0.
	 */
	public FileData() {
	}

	public FileData(String id, String name, long size) {
		this.id = id;
		this.name = name;
		this.size = size;
	}
}

// Stand-in for the maker's repository services library, which can't be had here: a content part of an archive object, its data as a stream.
package pl.edu.sybeto.yadda.service2;

import java.io.InputStream;

public class ArchiveContentPartFacade {

	private final String id;
	private final String type;
	private final String mime;
	private final InputStream data;
	private long size = -1;

	public ArchiveContentPartFacade(String id, String type, String mime, InputStream data) {
		this.id = id;
		this.type = type;
		this.mime = mime;
		this.data = data;
	}

	/** The part's id; its type when none was given. */
	public String getId() {
		return id != null ? id : type;
	}

	public String getType() {
		return type;
	}

	public String getMime() {
		return mime;
	}

	public InputStream getData() {
		return data;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}

package pl.edu.sybeto.synat.ui.files.upload;

import java.io.Serializable;

/**
 * Data of an uploaded file: the upload it belongs to, its name, size and address.
 */
public class FileMeta implements Serializable {

	private static final long serialVersionUID = 40880615037782983L;

	/**
	 * The upload identifier, shared by all files of one upload; a file is named by id and name
	 * together, as FileUploadHandler takes both.
	 */
	private String id;

	private String name;

	private long size;

	private String url;

	public FileMeta() {
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

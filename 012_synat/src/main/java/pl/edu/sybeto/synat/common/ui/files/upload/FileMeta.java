/*
 * Carries an uploaded file's id, name, size and addresses to the upload page. The getters keep the
 * underscored names, so bean-property serializers emit delete_url and delete_type exactly as
 * spelled.
 */
package pl.edu.sybeto.synat.common.ui.files.upload;

/** What the upload page is told of an uploaded file, with the addresses to fetch and delete it. */
public class FileMeta implements java.io.Serializable {
	private String id;
	private String name;
	private long size;
	private String url;
	private String delete_url;
	/**
	 * Defaults to DELETE, so the delete address is meant for that HTTP method unless changed.
	 */
	private String delete_type = "DELETE";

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

	public String getDelete_url() {
		return delete_url;
	}

	public void setDelete_url(String delete_url) {
		this.delete_url = delete_url;
	}

	public String getDelete_type() {
		return delete_type;
	}

	public void setDelete_type(String delete_type) {
		this.delete_type = delete_type;
	}

	public FileMeta() {
	}

	public FileMeta(String id, String name, long size, String url) {
		this.id = id;
		this.name = name;
		this.size = size;
		this.url = url;
		// The file is fetched and deleted at the same URL; delete_type tells the two uses apart.
		this.delete_url = url;
	}
}

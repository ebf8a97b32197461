package pl.edu.sybeto.synat.application.repository.model.content;

/** A static page of the platform (for example help or terms), kept in the store. */
public class StaticDocument implements java.io.Serializable {
	/**
	 * Every field starts null and is set through its setter; nothing here checks or requires any
	 * of them.
	 */
	private String id;
	private String prefix;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

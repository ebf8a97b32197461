/*
 * Holds one script version as a mutable bean with plain getters and setters. No field is checked,
 * so name, content, author, status and creation date may be null, and version is 0 until set.
 */
package pl.edu.sybeto.synat.api.services.process.scriptSource.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Version of a named script: content, author, version number, status and creation date.
 */
public class ScriptSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String content;

	private String author;

	private int version;

	private ScriptSourceStatus status;

	/**
	 * The Date is stored and returned as the same object, so changing the returned object changes
	 * this script's date.
	 */
	private Date creationDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public ScriptSourceStatus getStatus() {
		return status;
	}

	public void setStatus(ScriptSourceStatus status) {
		this.status = status;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}

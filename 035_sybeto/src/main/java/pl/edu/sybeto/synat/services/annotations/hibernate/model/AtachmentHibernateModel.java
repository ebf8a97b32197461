/*
 * Bean for an annotation attachment: an id and its raw bytes.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate.model;

/**
 * A stored attachment of an annotation.
 */
public class AtachmentHibernateModel {

	private String id;

	private byte[] content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public byte[] getContent() {
		// Returns the stored array itself, not a copy.
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}

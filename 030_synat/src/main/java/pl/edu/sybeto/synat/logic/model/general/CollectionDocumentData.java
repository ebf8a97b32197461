/*
 * A serializable record of one document attached to a collection: the document id, its type stored
 * as a string, a description and the id of the user who attached it.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

public class CollectionDocumentData implements java.io.Serializable {
	private String documentId;
	private String type;
	private String description;
	private String attachedByUserId;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAttachedByUserId() {
		return attachedByUserId;
	}

	public void setAttachedByUserId(String attachedByUserId) {
		this.attachedByUserId = attachedByUserId;
	}

	public CollectionDocumentData() {
	}

	public CollectionDocumentData(String documentId, String type, String description, String attachedByUserId) {
		this.documentId = documentId;
		this.type = type;
		this.description = description;
		this.attachedByUserId = attachedByUserId;
	}

	/**
	 * Stores the enum's name() as the type string, and a null enum stores a null type instead of
	 * throwing.
	 */
	public CollectionDocumentData(String documentId, CollectionDocumentType type, String description, String attachedByUserId) {
		this(documentId, type == null ? null : type.name(), description, attachedByUserId);
	}
}

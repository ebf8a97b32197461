package pl.edu.sybeto.synat.logic.services.collection.mongodb.model;

import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;

/**
 * Attached document to container (e.g. collection). See {@link CollectionDocumentType} for more info.
 * 
 */
public class AttachedDocument {
	
	/**
	 * The default constructor leaves all four fields null and nothing here checks them, so readers
	 * must handle a missing id, description, type or user.
	 */
	String documentId;
	String description;
	CollectionDocumentType type;
	/**
	 * Unlike the three fields above, which are package-private and reachable directly from this
	 * package, this one is reachable only through its accessors.
	 */
	private String attachedByUserId;
	
	/** Default constructor. */
	public AttachedDocument() {
	}

	/**
	 * Construct document with given fields
	 * 
	 * @param documentId
	 * @param description
	 * @param type
	 * @param attachedByUserId
	 */
	public AttachedDocument(String documentId, String description, CollectionDocumentType type, String attachedByUserId) {
		this.documentId = documentId;
		this.description = description;
		this.type = type;
		this.attachedByUserId = attachedByUserId;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public CollectionDocumentType getType() {
		return type;
	}
	public void setType(CollectionDocumentType type) {
		this.type = type;
	}

	public String getAttachedByUserId() {
		return attachedByUserId;
	}

	public void setAttachedByUserId(String attachedByUserId) {
		this.attachedByUserId = attachedByUserId;
	}

}

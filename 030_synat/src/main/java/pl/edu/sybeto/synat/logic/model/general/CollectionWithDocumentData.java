/*
 * Adds one attached document's data to a collection.
 */
package pl.edu.sybeto.synat.logic.model.general;

/** A collection together with how one document sits in it. */
public class CollectionWithDocumentData extends CollectionData {
	private CollectionDocumentData document;

	public CollectionDocumentData getDocument() {
		return document;
	}

	public void setDocument(CollectionDocumentData document) {
		this.document = document;
	}

	public CollectionWithDocumentData() {
	}

	/**
	 * Copies every field of the given collection except the document, which stays null until
	 * setDocument is called.
	 */
	public CollectionWithDocumentData(CollectionData collection) {
		super(collection.getId(), collection.getName());
		setDescription(collection.getDescription());
		setVisibility(collection.getVisibility());
		setType(collection.getType());
		setDisciplines(collection.getDisciplines());
		// Keywords, users and the disciplines array are shared with the source collection, not
		// copied, so changing them in one object shows in the other.
		setKeywords(collection.getKeywords());
		setUsers(collection.getUsers());
		setCreationTimestamp(collection.getCreationTimestamp());
		setModifyTimestamp(collection.getModifyTimestamp());
		setDisplayOptions(collection.getDisplayOptions());
	}
}

/*
 * Value object naming what is to be indexed. Equality and hash both cover the collection id,
 * content id and content type, so two objects with the same three values count as one key in hash
 * sets and maps.
 */
package pl.edu.sybeto.synat.api.services.collections.process;

import java.io.Serializable;

/**
 * Collection (or collection content) to be indexed.
 */
public class CollectionIndexProcessInputData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String collectionId;

	private final String contentId;

	private final String contentType;

	public CollectionIndexProcessInputData(String collectionId, String contentId, String contentType) {
		this.collectionId = collectionId;
		this.contentId = contentId;
		this.contentType = contentType;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	@Override
	public int hashCode() {
		// Objects.hash accepts nulls, so an object with a null content id or type still hashes
		// without error.
		return java.util.Objects.hash(collectionId, contentId, contentType);
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing exact classes keeps a subclass instance from equalling this class, so equals
		// stays symmetric.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		CollectionIndexProcessInputData other = (CollectionIndexProcessInputData) obj;
		return java.util.Objects.equals(collectionId, other.collectionId) && java.util.Objects.equals(contentId, other.contentId) && java.util.Objects.equals(contentType, other.contentType);
	}
}

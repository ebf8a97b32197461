package pl.edu.sybeto.synat.content.coansys.document.metadata;

import pl.edu.sybeto.coansys.models.DocumentProtos;

/**
 * The document metadata of an element as the analysis store keeps it, with the row key.
 */
public class BwmetaToHBaseDocumentMetadata {

	private final String key;
	private final DocumentProtos.DocumentMetadata documentMetadata;

	/**
	 * Pairs the row key with its protobuf message. Both are stored as given, unchecked.
	 */
	public BwmetaToHBaseDocumentMetadata(String key, DocumentProtos.DocumentMetadata documentMetadata) {
		this.key = key;
		this.documentMetadata = documentMetadata;
	}

	public String getKey() {
		return key;
	}

	public DocumentProtos.DocumentMetadata getDocumentMetadata() {
		return documentMetadata;
	}
}

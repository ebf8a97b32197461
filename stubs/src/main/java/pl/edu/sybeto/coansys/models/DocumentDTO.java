// Stand-in for the maker's document analysis library, which can't be had here: a document on its way to the analysis table: its row key and metadata.
package pl.edu.sybeto.coansys.models;

public class DocumentDTO {

	private String key;
	private DocumentProtos.DocumentMetadata documentMetadata;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public DocumentProtos.DocumentMetadata getDocumentMetadata() {
		return documentMetadata;
	}

	public void setDocumentMetadata(DocumentProtos.DocumentMetadata documentMetadata) {
		this.documentMetadata = documentMetadata;
	}
}

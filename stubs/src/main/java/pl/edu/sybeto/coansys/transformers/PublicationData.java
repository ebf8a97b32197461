// Stand-in for the maker's document analysis library, which can't be had here: a publication handed to the analysis: its id, the kind and MIME type of its
// record, and the record.
package pl.edu.sybeto.coansys.transformers;

import java.io.InputStream;

public class PublicationData {

	private final String id;
	private final String type;
	private final String mimeType;
	private final InputStream content;

	public PublicationData(String id, String type, String mimeType, InputStream content) {
		this.id = id;
		this.type = type;
		this.mimeType = mimeType;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getMimeType() {
		return mimeType;
	}

	public InputStream getContent() {
		return content;
	}
}

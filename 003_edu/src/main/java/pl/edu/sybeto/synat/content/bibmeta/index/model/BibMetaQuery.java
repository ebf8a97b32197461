/*
 * Immutable query holding either the raw text of a reference or its parsed metadata. Each
 * constructor sets one field and leaves the other null, so callers tell the two kinds apart by
 * which getter returns non-null.
 */
package pl.edu.sybeto.synat.content.bibmeta.index.model;

import java.io.Serializable;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * A query of the metadata index: a reference as text, or its metadata.
 */
public class BibMetaQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String unparsedMedatata;
	private final PublicationMetadata parsedMetadata;

	public BibMetaQuery(String unparsedMedatata) {
		this.unparsedMedatata = unparsedMedatata;
		this.parsedMetadata = null;
	}

	public BibMetaQuery(PublicationMetadata parsedMetadata) {
		this.unparsedMedatata = null;
		this.parsedMetadata = parsedMetadata;
	}

	public String getUnparsedMedatata() {
		return unparsedMedatata;
	}

	public PublicationMetadata getParsedMetadata() {
		return parsedMetadata;
	}
}

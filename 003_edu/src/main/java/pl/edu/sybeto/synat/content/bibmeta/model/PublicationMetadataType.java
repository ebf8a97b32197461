package pl.edu.sybeto.synat.content.bibmeta.model;

/**
 * The kind of a publication.
 */
public enum PublicationMetadataType {
	/**
	 * Only these two kinds. Metadata of unknown kind keeps type null.
	 */
	ARTICLE, BOOK
}

package pl.edu.sybeto.synat.content.bibmeta.utils;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationReference;

/**
 * Reads the metadata of a reference from its text.
 */
public interface PublicationReferenceParser {

	/**
	 * @return the reference with its metadata, or null when the text cannot be read
	 */
	PublicationReference parse(String text);
}

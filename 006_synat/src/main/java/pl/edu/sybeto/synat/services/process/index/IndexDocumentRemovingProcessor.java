package pl.edu.sybeto.synat.services.process.index;

import java.util.Collection;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Removes documents of the ids from an index.
 */
public interface IndexDocumentRemovingProcessor {

	/**
	 * Ids are index document ids, e.g. "collectionId:contentId".
	 */
	void removeIndexedDocuments(Collection<String> ids, ProcessContext ctx);
}

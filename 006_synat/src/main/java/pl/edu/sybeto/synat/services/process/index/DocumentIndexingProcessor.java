/*
 * Contract for putting one batch of built full-text documents into an index, given the context of
 * the running process.
 */
package pl.edu.sybeto.synat.services.process.index;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Puts built index documents into an index.
 */
public interface DocumentIndexingProcessor {

	void indexDocuments(Collection<FulltextIndexDocument> data, ProcessContext ctx);
}

package pl.edu.sybeto.synat.importer.core.datasource;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Component responsible for importing document from store
 *
 */
public interface DocumentReader extends ProcessingNode<Record, DocumentWithAttachments>{

	/**
	 * Reads document and its attachments from the given store record
	 *
	 * @param record store record the document will be read from
	 * @param ctx	context for the actual import's session
	 */
	DocumentWithAttachments process(Record record, ProcessContext ctx);
}

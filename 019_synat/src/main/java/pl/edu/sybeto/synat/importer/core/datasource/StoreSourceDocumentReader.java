/*
 * Turns an import request that carries only a document id into a fully read document. The id is
 * wrapped in a RecordId and the matching record is fetched from the injected StatelessStore. The
 * record and the unchanged process context then go to the injected DocumentReader, whose result is
 * returned as is. Both collaborators come from setters and are checked in afterPropertiesSet, so
 * process relies on the container having finished initialisation.
 */
package pl.edu.sybeto.synat.importer.core.datasource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * A reader which initial input is only document id. It fetches
 * data from the store and then delegates to a {@link DocumentReader}.
 *
 */
public class StoreSourceDocumentReader implements ProcessingNode<SourceImportDocument, DocumentWithAttachments>,
		InitializingBean {
	
	private StatelessStore store;
	private DocumentReader documentReader;

	@Override
	public DocumentWithAttachments process(SourceImportDocument input, ProcessContext ctx) {
		// A null request fails here with a business exception instead of a NullPointerException
		// inside the store call.
		if (input == null) throw new GeneralBusinessException("Input is null");
		Record record = store.fetchRecord(new RecordId(input.getId()));
		return documentReader.process(record, ctx);
	}
	
	//********* setters *********
	
	@Required
	public void setStore(StatelessStore store) {
		this.store = store;
	}
	
	@Required
	public void setDocumentReader(DocumentReader documentReader) {
		this.documentReader = documentReader;
	}
	
	//********* interface's methods *********

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs after the container has called both setters, so a missing store or reader is
		// reported at startup rather than on the first document.
		Assert.notNull(store,"Store is null");
		Assert.notNull(documentReader,"Document reader is null");
	}

}

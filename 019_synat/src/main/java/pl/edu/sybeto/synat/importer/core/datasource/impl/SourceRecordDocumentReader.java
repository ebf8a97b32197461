package pl.edu.sybeto.synat.importer.core.datasource.impl;

import java.util.Date;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.importer.core.datasource.DocumentReader;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Makes the native document that a source document's record is converted to: same id, object
 * class "publication", the source record's parts as its attachments.
 */
public class SourceRecordDocumentReader implements DocumentReader {

    @Override
    public DocumentWithAttachments process(Record input, ProcessContext ctx) {
        // The record uid is both the native document id and its source document id. This links the
        // converted document to its source.
        String id = input.getIdentifier().getUid();
        NativeImportDocument document = new NativeImportDocument(id, "publication");
        document.setSourceDocumentId(id);
        // The conversion date is the time of this call.
        document.setConversionDate(new Date());
        return new DocumentWithAttachments(input, document);
    }
}

/*
 * Wraps a store record as an import document with no payload of its own, tagged with the
 * speech-to-text object format.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion;

import static pl.edu.sybeto.synat.importer.speech.to.text.common.SpeechToTextImporterConstants.SOURCE_FORMAT;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.importer.core.datasource.DocumentReader;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;

public class SpeechToTextDocumentReader implements DocumentReader{
    
    public DocumentWithAttachments process(Record input, pl.edu.sybeto.synat.services.process.context.ProcessContext ctx) {
        // The record's uid becomes the document id; the context argument is not read.
        NativeImportDocument result = new NativeImportDocument(input.getIdentifier().getUid(), SOURCE_FORMAT);
        return new DocumentWithAttachments(input, result);
    }

}

/*
 * Turns each file passed on by the reader into an import document. The whole file is read into
 * memory and attached as binary content. When a definition ID is configured, it is recorded on the
 * document as a source identifier. Read failures are logged with the file path and rethrown as
 * GeneralBusinessException.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.acquisition;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Turns a read file into a source import document carrying the file contents as its attachment.
 */
public class SpeechToTextFileToDocumentSetNode implements ItemProcessor<SpeechToTextFile, DocumentWithAttachments> {
    protected static final Logger logger = LoggerFactory.getLogger(SpeechToTextFileToDocumentSetNode.class);

    private static final String COULDN_T_PARSE = "Couldn't parse ";
    
    private String definitionId;

    @Override
    public DocumentWithAttachments process(SpeechToTextFile input) {

        // The file's ID from the reader becomes both the document's identifier and the
        // attachment's identifier.
        DocumentWithAttachments singleDocument = processMetadata(input.getId(), input.getFile());

        // The cast holds because processMetadata below always wraps a SourceImportDocument; a
        // subclass overriding it must keep that. With no definition ID set, the document carries
        // no extra identifier.
        if (null != definitionId) {
            ((SourceImportDocument) singleDocument.getDocument()).addSourceIdentifier("definitionId", definitionId);
        }

        return singleDocument;
    }

    protected DocumentWithAttachments processMetadata(String originalId, File one) {
        try {
            // The entire file is loaded at once, so memory use grows with file size; the same
            // array supplies both the attachment content and its declared length.
            byte[] data = FileUtils.readFileToByteArray(one);

            SourceImportDocument result = new SourceImportDocument(originalId, DocumentType.PRIMARY_SOURCE,
                    "speech-to-text-object");
            DocumentAttachment attachment = new DocumentAttachment(originalId, "metadata/", null, data.length,
                    "application/octet-stream", data, false);

            return new DocumentWithAttachments(result, attachment);
        }
        catch (Exception e) {
            logger.error(COULDN_T_PARSE + one.getPath(), e);
            throw new GeneralBusinessException(e, COULDN_T_PARSE + one.getPath());
        }
    }

    @Required
    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }
}

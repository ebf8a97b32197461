/*
 * Looks up the attachment named "clepsydra_rawData" on a native document, checks that it is
 * binary, and turns its bytes, the document id and its tags into an element that the injected
 * converter maps to a list of exportables. Both setters must be called before fetchElement,
 * because neither field has a default. A missing or non-binary attachment is reported to the
 * problem handler as a warning and yields null instead of an exception, so callers must handle a
 * null result.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.util.List;
import java.util.Set;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.BytaArrayElement;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;
import pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.ElementFetcher;
import pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.FetchedElement;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.services.repository.model.TagParser;

public class ClepsydraDocumentFetcher implements ElementFetcher<List<YExportable>>{
    /**
     * Receives a warning for each document whose raw data part is missing or not binary.
     */
    private ProblemHandler problemHandler;
    /**
     * Does the actual parsing of the raw bytes; this class only finds the bytes and wraps them.
     */
    private ClepsydraConverter<Element<byte[]>, List<YExportable>> rawDataConverter;
    
    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;
    }
    
    /**
     * @param rawDataConverter the rawDataConverter to set
     */
    public void setRawDataConverter(ClepsydraConverter<Element<byte[]>, List<YExportable>> rawDataConverter) {
        this.rawDataConverter = rawDataConverter;
    }

    @Override
    public FetchedElement<List<YExportable>> fetchElement(NativeDocument nativeDocument, Object... hints) {
        // The key must match the attachment name given when the raw data is stored, or every
        // document lands in the warning branch below.
        Attachment<?> attachment = nativeDocument.getAttachments().get("clepsydra_rawData");
        if (attachment == null) {
            problemHandler.handleProblem(LogSeverity.WARN, nativeDocument.getId(), "Document.convert",
                    "Record does not have raw data part");
            return null;
        }
        // Only binary attachments expose the byte content that convertBytes reads.
        if (!(attachment instanceof BinaryAttachment)) {
            problemHandler.handleProblem(LogSeverity.WARN, nativeDocument.getId(), "Document.convert", "Raw data part is not binary");
            return null;
        }
        BinaryAttachment binaryAttachment = (BinaryAttachment) attachment;
        return convertBytes(binaryAttachment, nativeDocument.getId());
    }
    
    private FetchedElement<List<YExportable>> convertBytes(BinaryAttachment binaryAttachment, String sourceId) {
        byte[] content = binaryAttachment.getContent();
        Set<String> tagSet = binaryAttachment.getTags();
        // The attachment's tag set is parsed into a key/value map so the converter sees the same
        // tags as properties of the element.
        Element<byte[]> element = new BytaArrayElement(sourceId, content, TagParser.getTagMap(tagSet));
        List<YExportable> list = rawDataConverter.convert(element);
        // The converter's list is passed through unchanged, so a null or empty list from it
        // reaches the caller as is.
        return new FetchedElement<List<YExportable>>(null, list);
    }
}

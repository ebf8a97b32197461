/*
 * Wraps a byte-array element into a document with exactly one attachment. The import document is a
 * primary source keyed by the element id, and it carries a definitionId identifier only when one
 * was configured. The attachment holds the raw bytes under the name "clepsydra_rawData", the name
 * the document fetcher later looks up, and each of the element's tags becomes one of its
 * properties.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.util.Map;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Converter from raw data to document with attachments.
 * Returned document will have one attachment - raw data. 
 */
public class InputStreamElementToDocumentWithAttachmentsConverter implements ClepsydraConverter<Element<byte[]>, DocumentWithAttachments> {
    
    /**
     * May be null; then the import document gets no definitionId identifier.
     */
    private String definitionId;

    public InputStreamElementToDocumentWithAttachmentsConverter(String definitionId) {
        this.definitionId = definitionId;
    }

    @Override
    public DocumentWithAttachments convert(Element<byte[]> element) {
        ImportDocument importDocument = createSourceImportDocument(element);    
        // The element id serves as both the attachment id and its third argument, and the content
        // is the element's own data array.
        DocumentAttachment documentAttachment = createDocumentAttachment(element, element.getData());        
        DocumentWithAttachments newDocumentWithAttachments = new DocumentWithAttachments(importDocument);
        newDocumentWithAttachments.storeAttachment(documentAttachment);
        
        return newDocumentWithAttachments;
    }

    /**
     * Create new SourceImportDocument representing given raw data source.
     */
    private SourceImportDocument createSourceImportDocument(Element<byte[]> element) {

        SourceImportDocument sourceImportDocument = new SourceImportDocument(element.getId(),
                DocumentType.PRIMARY_SOURCE, "storeObject");

        if (definitionId != null) {
            sourceImportDocument.addSourceIdentifier("definitionId", definitionId);
        }
        return sourceImportDocument;
    }

    /**
     * Create new DocumentAttachment containing raw data binaries,
     * with the element's tags as its properties.
     */
    private DocumentAttachment createDocumentAttachment(Element<byte[]> element, byte[] elementData) {

        // The length comes from the array, so null data throws here; the content type is always
        // "application/xml" whatever the bytes are.
        DocumentAttachment documentAttachment = new DocumentAttachment(element.getId(), "clepsydra_rawData", element.getId(),
                elementData.length, "application/xml", elementData, true);
        
        // Copies every tag one by one; an empty tag map leaves the attachment without properties.
        for(Map.Entry<String, String> entry: element.getTags().entrySet()) {
            documentAttachment.addProperties(entry.getKey(), entry.getValue());
        }
        return documentAttachment;
    }
}

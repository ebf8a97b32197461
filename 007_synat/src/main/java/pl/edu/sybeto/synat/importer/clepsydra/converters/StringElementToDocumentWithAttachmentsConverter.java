/*
 * Converts a string element into a DocumentWithAttachments. The native import document is filled
 * from the element's id and its colon-suffixed tags. The element's whole content is stored as one
 * XML attachment keyed by the element id.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.util.Date;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;

public class StringElementToDocumentWithAttachmentsConverter implements ClepsydraConverter<Element<String>, DocumentWithAttachments> {

    @Override
    public DocumentWithAttachments convert(Element<String> element) {
        ImportDocument importDocument = createNativeImportDocument(element);
        // The size recorded below is the encoded byte count, which can exceed the string length
        // when the content has non-ASCII characters.
        byte[] elementData = element.getData().getBytes();
        DocumentAttachment documentAttachment = new DocumentAttachment(element.getId(), element.getTag("mainMetadata:"), element.getId(),  elementData.length, "application/xml", elementData, true);

        // The document starts with no attachments, and storeAttachment then adds the single XML
        // attachment built above.
        DocumentWithAttachments newDocumentWithAttachments = new DocumentWithAttachments(importDocument, new DocumentAttachment[0]);
        newDocumentWithAttachments.storeAttachment(documentAttachment);

        return newDocumentWithAttachments;
    }

    private NativeImportDocument createNativeImportDocument(Element<String> element) {
        NativeImportDocument nativeImportDocument = new NativeImportDocument(element.getId(), "publication");
        // This stamps the time of conversion, not any date carried by the element.
        nativeImportDocument.setConversionDate(new Date());
        nativeImportDocument.setMainMetadataPart(element.getTag("mainMetadata:"));
        nativeImportDocument.setSourceDocumentId(element.getTag("sourceObjectId:"));
        nativeImportDocument.setSourceDocumentVersion((element.getTag("sourceObjectVersion:")));
        // new Boolean(String) yields true only for "true" in any letter case, so a missing tag or
        // any other text marks the document as modified.
        nativeImportDocument.setUnmodified(new Boolean(element.getTag("unmodifiedAfterImport:")));
        return nativeImportDocument;
    }
}

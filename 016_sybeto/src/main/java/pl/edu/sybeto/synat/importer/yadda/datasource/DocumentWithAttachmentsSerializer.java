/*
 * Maps a document with attachments to the id of its wrapped ImportDocument, so the attachments
 * play no part in the key; null is returned when either the wrapper or its document is null.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.services.process.item.serializer.ElementIdSerializer;

/**
 * Provides serialization of {@link DocumentWithAttachments}. It uses the id of underlying document.
 */
public class DocumentWithAttachmentsSerializer implements ElementIdSerializer<DocumentWithAttachments> {

    @Override
    public String serialize(DocumentWithAttachments object) {
        if (object == null) {
            return null;
        }
        ImportDocument document = object.getDocument();
        if (document == null) {
            return null;
        }

        // The id is returned as it is, so wrappers around documents with equal ids serialize
        // equally.
        return document.getId();
    }

}

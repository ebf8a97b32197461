package pl.edu.sybeto.synat.importer.core.datasource.nodes;

import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;

/**
 * Adds to a document the attachment that a path in one of its metadata attachments points at.
 */
public interface DocumentAttachmentProcessor {

    /**
     * @param document the document the attachment is added to
     * @param parentAttachmentPath the metadata attachment the path was found in
     * @param path the path or address of the attachment
     * @param attachmentsCount how many attachment paths the metadata attachment holds
     * @param downloadRemoteAttachments whether remote content is to be fetched
     * @return the attachment added
     */
    Attachment<?> createAttachment(NativeDocument document, String parentAttachmentPath, String path, int attachmentsCount,
            boolean downloadRemoteAttachments) throws InvalidAttachmentException;

}

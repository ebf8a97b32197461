package pl.edu.sybeto.synat.importer.core.datasource.nodes;

import java.util.Set;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Makes the attachments that a path found in a document's metadata points at.
 */
public interface AttachmentProcessor {

    /**
     * @param path path or address of the attachment, as found in the metadata
     * @param parent id of the document that owns the attachments
     * @param downloadRemoteAttachments whether remote content is to be fetched
     */
    Set<DocumentAttachment> process(String path, String parent, boolean downloadRemoteAttachments,
            ProcessContext processContext) throws Exception;

}

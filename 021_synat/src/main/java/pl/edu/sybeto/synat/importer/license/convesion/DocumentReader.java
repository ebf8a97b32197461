package pl.edu.sybeto.synat.importer.license.convesion;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.license.common.LicenseImporterConstants;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Implementation of the {@link ProcessingNode} which receives a Y record and constructs
 * the {@link NativeImportDocument} from the record and attaches the native record to the result.
 * 
 *
 */
public class DocumentReader implements ProcessingNode<YRecord, DocumentWithAttachments> {

    
    
    @Override
    public DocumentWithAttachments process(YRecord input, ProcessContext ctx) {
        // The record's UID becomes the document ID, and the format is always SOURCE_FORMAT. The
        // input record travels on beside the new document, and the context is not used.
        NativeImportDocument result = new NativeImportDocument(input.getIdentifier().getUid(),
                LicenseImporterConstants.SOURCE_FORMAT);
        return new DocumentWithAttachments(input, result);
    }
    
    

}

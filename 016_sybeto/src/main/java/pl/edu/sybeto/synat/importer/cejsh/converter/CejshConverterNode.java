/*
 * Declares a processing node typed to turn a SourceImportDocument into a DocumentWithAttachments.
 * Its process method reads neither argument and returns null.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

public class CejshConverterNode implements ProcessingNode<SourceImportDocument, DocumentWithAttachments> {

    @Override
    public DocumentWithAttachments process(SourceImportDocument input, ProcessContext ctx) {
        return null;
    }
}

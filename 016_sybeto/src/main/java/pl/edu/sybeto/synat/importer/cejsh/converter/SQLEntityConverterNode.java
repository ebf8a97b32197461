/*
 * Declares a processing node with the same input and output types as CejshConverterNode, holding a
 * parser that turns an SQLEntity into a list of YElement. Its process method uses neither the
 * parser nor its arguments and returns null.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

public class SQLEntityConverterNode implements ProcessingNode<SourceImportDocument, DocumentWithAttachments> {

    protected SQLEntityParser<List<YElement>> entityParser;

    @Override
    public DocumentWithAttachments process(SourceImportDocument input, ProcessContext ctx) {return null;
    }
}

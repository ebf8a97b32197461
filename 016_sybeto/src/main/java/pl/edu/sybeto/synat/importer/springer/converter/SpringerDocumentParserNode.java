package pl.edu.sybeto.synat.importer.springer.converter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.importer.core.ImporterConstants;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.problem.ProblemHandler;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Conversion node of the Springer packages: the metadata part of an imported article (path
 * "source/effect", as the Springer data source stores it) read by the journal parser into the
 * publisher, journal, volume, year, issue and article objects, with the ids the parsers give them;
 * no objects for a document without that part, nor for one the parser can't read (reported to the
 * problem handler, the conversion goes on).
 */
public class SpringerDocumentParserNode implements ProcessingNode<DocumentWithAttachments, List<YExportable>> {

    /**
     * The default path. setSourcePath overrides it for a data source that stores the part
     * elsewhere.
     */
    private String sourcePath = "source/effect";

    private SpringerParserForExtractingJournals parser;

    private ProblemHandler<DocumentWithAttachments> problemHandler;

    @Override
    public List<YExportable> process(DocumentWithAttachments input, ProcessContext ctx) throws Exception {
        // Only the first attachment with the path is parsed, and later ones with the same path are
        // ignored.
        for (DocumentAttachment attachment : input.getAttachments()) {
            if (sourcePath.equals(attachment.getPath())) {
                try {
                    // The bytes are decoded as UTF-8, and no parameters are passed.
                    return parser.parse(new String(attachment.getData(), StandardCharsets.UTF_8), null);
                } catch (Exception e) {
                    // Reported with the document id. Returning an empty list keeps one unreadable
                    // file from stopping the run.
                    problemHandler.handleProblem(ctx, input, ImporterConstants.PROBLEM_ERROR_READ_ATTACHMENTS, new Object[] {input.getDocument().getId()}, e);
                    return Collections.emptyList();
                }
            }
        }
        return Collections.emptyList();
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setParser(SpringerParserForExtractingJournals parser) {
        this.parser = parser;
    }

    public void setProblemHandler(ProblemHandler<DocumentWithAttachments> problemHandler) {
        this.problemHandler = problemHandler;
    }
}

/*
 * Stores each document of a chunk in the DocumentRepository with the tag "tagNoEvent", one at a
 * time in item order. An optimistic lock conflict on one document is reported to the
 * ProblemHandler and the remaining documents are still stored. Any other exception stops the
 * chunk.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.api.services.store.exception.OptimisticLockException;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;

public class CoansysImportBWMetaWriter implements ItemWriter<DocumentWithWrapper> {

    /**
     * Handles processing problems.
     */
    private ProblemHandler problemHandler;
    /**
     * Both collaborators have no default and must be set before write is called.
     */
    private DocumentRepository documentRepository;

    @Override
    public void write(List<? extends DocumentWithWrapper> items) throws Exception {
        for (DocumentWithWrapper documentWithWrapper : items) {
            Document document = documentWithWrapper.getDocument();
            try {
                documentRepository.storeDocument(document, "tagNoEvent");
            } catch (OptimisticLockException e) {
                // The conflict is reported with the document id and the operation name "write" and
                // is not rethrown, so write returns normally even if some documents were not
                // stored.
                problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.DOCUMENT, document.getId(), "write", e);
            }
        }
    }

    public void setDocumentRepository(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }

    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;
    }
}

/*
 * Checks each authorship against the stored document it names and passes on only those that fit.
 * The document is fetched from the store by the authorship's document id, and only a fetched
 * Document with Y metadata goes to AuthorshipDocumentValidator. An invalid authorship is reported
 * through the problem handler as a WARN, under its document id and the "AUTHORSHIP" category, and
 * then dropped.
 */
package pl.edu.sybeto.synat.content.coansys.importer.authorship;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.services.process.index.node.authorship.validator.AuthorshipDocumentValidator;
import pl.edu.sybeto.synat.services.process.index.node.authorship.validator.ValidationInfo;

/**
 * Flow node: an authorship goes on only when it fits the document of the store that it names
 * (AuthorshipDocumentValidator); otherwise the problem is reported and the authorship dropped.
 */
public class AuthorshipDocumentValidationNode implements ItemProcessor<Authorship, Authorship> {

    /**
     * Spring injects the store; a document repository is built over it on every call of process.
     */
    @Autowired
    private StatelessStore store;

    @Autowired
    private ProblemHandler problemHandler;

    private final AuthorshipDocumentValidator validator = new AuthorshipDocumentValidator();

    @Override
    public Authorship process(Authorship item) {
        NativeDocument document = DefaultDocumentRepositoryBuilder.buildRepository(store).fetchDocument(item.getDocumentId());
        // instanceof is false for null, so a missing document and a plain NativeDocument without Y
        // metadata both end as invalid, with the "No document <id>" message.
        ValidationInfo info = document instanceof Document ? validator.validate((Document<?>) document, item)
                : new ValidationInfo(false, "No document " + item.getDocumentId());
        if (!info.isValid()) {
            problemHandler.handleProblem(LogSeverity.WARN, item.getDocumentId(), "AUTHORSHIP", info.getMessage());
            // Returning null from an ItemProcessor makes Spring Batch filter the item out instead
            // of failing the step.
            return null;
        }
        return item;
    }
}

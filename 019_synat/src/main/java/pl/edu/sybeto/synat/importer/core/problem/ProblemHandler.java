package pl.edu.sybeto.synat.importer.core.problem;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Receives the problems met while processing items.
 *
 * @param <T> type of the processed item
 */
public interface ProblemHandler<T> {

    /**
     * For a problem that no single item is tied to.
     */
    void handleProblem(ProcessContext ctx, String code, Object[] args, Exception e);

    void handleProblem(ProcessContext ctx, T item, String code, Object[] args, Exception e);

}

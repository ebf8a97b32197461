package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Carries out the merged operations on one record.
 */
public interface StatementExecutor {

    /**
     * An implementation may reject record operations it does not handle, as
     * RemoveStatementExecutor does.
     */
    void executeOperations(MergedOperations mergedOperations);
}

package pl.edu.sybeto.synat.importer.core.io;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;

/**
 * Storage of import summaries, keyed by process id.
 */
public interface ImportSummaryRepository {

    /**
     * @return the id the summary is stored under
     */
    String createImportSummary(ImportSummary summary);

    /**
     * Stores the summary under its id, replacing the one stored there.
     */
    void updateImportSummary(ImportSummary summary);

    /**
     * @return the summary of the process, or null when none is stored
     */
    ImportSummary fetchImportSymmary(String importId);

    /**
     * Returns a page of summaries starting at "first", at most "count" long, together with the
     * total number of summaries.
     */
    CountableResult<ImportSummary> queryImports(int first, int count);

}

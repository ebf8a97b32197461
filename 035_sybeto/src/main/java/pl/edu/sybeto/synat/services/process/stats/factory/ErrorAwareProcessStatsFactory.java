/*
 * Builds statistics that add the entry's error count and transformed errors to the same six basic
 * fields. The result is returned as BasicProcessStats, which ErrorAwareProcessStats must extend
 * for this to compile, so callers cast it to reach the error data.
 */
package pl.edu.sybeto.synat.services.process.stats.factory;

import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ErrorAwareProcessStats;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;

/**
 * @see {@link ProcessStatsFactory}
 */
public class ErrorAwareProcessStatsFactory implements ProcessStatsFactory {
    
    @Override
    public BasicProcessStats createProcessStats(ProcessingStatsEntry pse) {
        return new ErrorAwareProcessStats(pse.getProcessId(),
                pse.getPercentageProgress(),
                pse.getProcessedCount(),
                pse.getStatus(),
                pse.getStartTime(),
                pse.getEndTime(),
                pse.getErrorsCount(),
                pse.getTransformedErrors());
    }
}

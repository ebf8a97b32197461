/*
 * Builds error-aware statistics like ErrorAwareProcessStatsFactory, but from the entry's
 * simplified transformed errors, and returns them as BasicProcessStats. The factory a caller is
 * given therefore decides which form of error data the resulting statistics carry.
 */
package pl.edu.sybeto.synat.services.process.stats.factory;

import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimplifiedErrorAwareProcessStats;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;

/**
 * @see {@link ProcessStatsFactory}
 */
public class SimplifiedErrorAwareProcessStatsFactory implements ProcessStatsFactory {
	 @Override
	    public BasicProcessStats createProcessStats(ProcessingStatsEntry pse) {
	        return new SimplifiedErrorAwareProcessStats(pse.getProcessId(),
	                pse.getPercentageProgress(),
	                pse.getProcessedCount(),
	                pse.getStatus(),
	                pse.getStartTime(),
	                pse.getEndTime(),
	                pse.getErrorsCount(),
	                pse.getTransformedSimplifiedErrors());
	    }
}

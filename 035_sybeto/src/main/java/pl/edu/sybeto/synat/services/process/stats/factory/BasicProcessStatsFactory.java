/*
 * Builds the plain statistics view from a processing entry, copying its id, progress, processed
 * count, status, and start and end times, and leaving error details out.
 */
package pl.edu.sybeto.synat.services.process.stats.factory;

import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;

/**
 * @see {@link ProcessStatsFactory}
 */
public class BasicProcessStatsFactory implements ProcessStatsFactory {
    
    @Override
    public BasicProcessStats createProcessStats(ProcessingStatsEntry pse) {
        return new BasicProcessStats(pse.getProcessId(),
                pse.getPercentageProgress(),
                pse.getProcessedCount(),
                pse.getStatus(),
                pse.getStartTime(),
                pse.getEndTime());
    }
}

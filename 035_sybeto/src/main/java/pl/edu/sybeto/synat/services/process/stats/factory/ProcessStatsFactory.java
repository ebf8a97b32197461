package pl.edu.sybeto.synat.services.process.stats.factory;

import pl.edu.sybeto.synat.api.services.process.stats.BasicProcessStats;
import pl.edu.sybeto.synat.services.process.stats.ProcessingStatsEntry;

/**
 * Factory for transforming {@link ProcessingStatsEntry} to {@link BasicProcessStats}.
 */
public interface ProcessStatsFactory {

    /**
     * Each call builds a fresh stats object from the entry's current values.
     */
    BasicProcessStats createProcessStats(ProcessingStatsEntry pse);
}

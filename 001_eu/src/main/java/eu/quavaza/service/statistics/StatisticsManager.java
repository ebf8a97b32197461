/*
 * Read-write contract for the stored statistics. RemoteStatisticsManager offers only
 * loadStatistics.
 */
package eu.quavaza.service.statistics;

import eu.quavaza.service.QuavazaServiceException;

/**
 * Keeps the statistics of the storage.
 */
public interface StatisticsManager {

	QuavazaStatistics loadStatistics() throws QuavazaServiceException;

	void saveStatistics(QuavazaStatistics quavazaStatistics) throws QuavazaServiceException;
}

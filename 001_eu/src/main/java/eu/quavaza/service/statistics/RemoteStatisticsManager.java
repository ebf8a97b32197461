package eu.quavaza.service.statistics;

import eu.quavaza.service.QuavazaServiceException;

/**
 * Read access to the statistics for remote callers.
 */
public interface RemoteStatisticsManager {

	/**
	 * The read-only face of the statistics. Remote callers cannot save.
	 */
	QuavazaStatistics loadStatistics() throws QuavazaServiceException;
}

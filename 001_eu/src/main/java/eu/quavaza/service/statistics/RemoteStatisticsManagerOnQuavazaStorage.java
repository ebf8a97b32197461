/*
 * Forwards remote statistics loading unchanged to an injected StatisticsManager, which must be set
 * through the setter before loadStatistics is called.
 */
package eu.quavaza.service.statistics;

import eu.quavaza.service.QuavazaServiceException;

public class RemoteStatisticsManagerOnQuavazaStorage implements RemoteStatisticsManager {

	private StatisticsManager statisticsManager;
	
	@Override
	public QuavazaStatistics loadStatistics() throws QuavazaServiceException {
		return statisticsManager.loadStatistics();
	}

	

	public void setStatisticsManager(StatisticsManager statisticsManager) {
		this.statisticsManager = statisticsManager;
	}

}

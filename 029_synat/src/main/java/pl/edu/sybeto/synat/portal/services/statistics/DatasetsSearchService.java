package pl.edu.sybeto.synat.portal.services.statistics;

import java.util.List;

/**
 * Gives the data sets whose resources the portal holds.
 */
public interface DatasetsSearchService {

	/**
	 * @return names of the data sets
	 */
	List<String> preapareDataSets();
}

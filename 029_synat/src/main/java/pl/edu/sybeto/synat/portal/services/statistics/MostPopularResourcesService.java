package pl.edu.sybeto.synat.portal.services.statistics;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * Gives the resources of a kind most viewed in a period, most popular first.
 */
public interface MostPopularResourcesService<T> {

	/**
	 * StatsMostPopularResourcesService may return fewer than its maximum, because it skips
	 * resources the index lacks.
	 */
	List<T> fetchMostPopularResources(StatisticType type, StatisticPeriod period);
}

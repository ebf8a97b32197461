package pl.edu.sybeto.synat.logic.services.statistics;

import java.util.Collection;
import java.util.Date;
import java.util.SortedSet;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Service that stores and provides publication statistics.
 * 
 */
public interface PublicationsStatsService extends Service {

    /**
     * Every getLastStatistics variant returns at most one statistic per type. addStatistics takes
     * the period as an int, while the getters take StatisticPeriod.
     */
    String SERVICE_VERSION = "1.0.0";
    String SERVICE_TYPE = "publication-stats-service";

    /**
     * Returns set of last statistics by types. Result should contain max one
     * statistic for each type.
     */
    SortedSet<PublicationStatistic> getLastStatistics();

    /**
     * Returns last statistics of given type for given period.
     * 
     * @return sorted set of statistics. Maximum of one statistic per type.
     */
    SortedSet<PublicationStatistic> getLastStatistics(StatisticType type, StatisticPeriod period);

    /**
     * Returns last statistics of given type for all periods.
     * 
     * @return sorted set of statistics. Maximum of one statistic per type.
     */
    SortedSet<PublicationStatistic> getLastStatistics(StatisticType type);

    /**
     * Adds to database statistics for defined type of publication. Before adding
     * data for selected period there is executed removal of previously imported
     * data.
     * 
     * @return added import id
     */
    Integer addStatistics(StatisticType type, Date importedAt, Collection<PublicationStatistic> stats, int period);

    /**
     * Removes from database obsolete imports - statitiscs which wasn't recent
     * imported for that time.
     */
    void deleteObsoleteImports(StatisticType type, Integer importId);

}

package pl.edu.sybeto.synat.logic.services.statistics;

/**
 * Type of the statistic
 * 
 */
public enum StatisticType {
    /**
     * Selects which statistics PublicationsStatsService stores and returns.
     */
    JOURNAL, BOOK, PUBLICATION, DOWNLOAD;
}

/*
 * Read side for monitor results: either every result within a time span, or the result for one
 * date.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.storage;

import java.util.List;

public interface MonitFetcher <T> {
    
    public List<? extends T> findResultsFromRange(Long fromTime, Long toTime);

    public T findResultsForDate(Long date);
}

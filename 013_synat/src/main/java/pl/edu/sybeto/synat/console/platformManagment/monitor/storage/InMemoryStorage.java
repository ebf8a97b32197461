/*
 * Keeps monitor results in memory in a size-limited map keyed by timestamp, and serves them back
 * both as a single sample and as a range. Each stored result is a list of numbers, one entry per
 * measured value. Range queries turn the stored rows into one list per value position, which is a
 * transposed view.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

import pl.edu.sybeto.synat.console.platformManagment.monitor.util.LimitedNavigableMap;

public class InMemoryStorage implements MonitStorage<List<Number>> ,MonitFetcher<List<Number>> {

    /**
     * Capacity used by the no-argument constructor.
     */
    private static final int DEFAULT_MAX_SIZE = 10000;

    /**
     * Sorted by timestamp so ceiling and sub-range lookups work; the capacity limit comes from
     * LimitedNavigableMap.
     */
    NavigableMap<Long, List<Number>> results;

    public InMemoryStorage() {
        this(DEFAULT_MAX_SIZE);
    }

    public InMemoryStorage(int maxSize) {
        results = new LimitedNavigableMap<Long, List<Number>>(maxSize);
    }

    @Override
    public void storeResult(long startTime, long endTime, List<Number> result) {
        // A result is filed under the midpoint of its measuring interval, e.g. 1000 and 3000 give
        // key 2000; a second result with the same midpoint replaces the first.
        long midTime = (startTime + endTime) / 2;
        results.put(midTime, result);
    }

    // returns the first result stored at or after the given date
    @Override
    public List<Number> findResultsForDate(Long date){
        // Returns null when nothing was stored at or after the requested date.
        Map.Entry<Long, List<Number>> entry = results.ceilingEntry(date);
        if(entry == null) {
            return null;
        }
        return entry.getValue();
    }

    @Override
    public List<List<Number>> findResultsFromRange(Long fromTime, Long toTime) {
        // The lower bound is inclusive and the upper bound exclusive.
        SortedMap<Long, List<Number>> subMap = results.subMap(fromTime, toTime);
        List<List<Number>> rangeResult = new ArrayList<List<Number>>();
        Collection<List<Number>> values = subMap.values();
        if (subMap.size() > 0) {
            // The first row in the range decides how many column lists are made, each presized to
            // the number of rows.
            initializeList(rangeResult, values.iterator().next(), values.size());
        }

        // Transposes rows into columns, e.g. rows [1,2] and [3,4] become [[1,3],[2,4]]; an empty
        // range returns an empty list.
        for (List<Number> numbers : values) {
            Iterator<List<Number>> iterator = rangeResult.iterator();
            for (Number number : numbers) {
                // A row with more values than the first row throws, while a shorter row just
                // leaves its missing columns one element short.
                if (!iterator.hasNext()) {
                    throw new IllegalStateException("Number of elements in list has chaned. Initial size was:" + rangeResult.size() + ", but current row is " +numbers.size());
                }
                List<Number> list = iterator.next();
                list.add(number);
            }

        }

        return rangeResult;
    }


    private void initializeList(List<List<Number>> rangeResult, List<Number> next, int initialSize)
    {
        for (Number number : next) {
            rangeResult.add(new ArrayList(initialSize));
        }
    }


}

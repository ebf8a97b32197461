/*
 * Groups overlapping ranges by repeatedly merging pairs. mergeRanges wraps each holder's range in
 * a MergedRange tagged with that holder's index in the input, then calls tryToMerge until it
 * returns false. Each call replaces at most one qualifying pair with a merged range appended to
 * the end of the list. The result order therefore differs from the input order, and
 * originalRangeNumbers maps each result back to its sources. Empty input gives an empty list.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

import java.util.ArrayList;
import java.util.List;

public class RangeManager {
    
    private final RangeMerger rangeMerger;

    private boolean tryToMerge(List<MergedRange> ranges) {
        int firstCounter = 0;
        // The counters are 1-based positions of the two loop elements and are used to remove those
        // elements by index.
        for (MergedRange firstRange : ranges) {
            firstCounter++;
            int secondCounter = 0;
            for (MergedRange secondRange : ranges) {
                secondCounter++;
                // Each pair is tried only with the lower-min range as firstRange; ranges with
                // equal mins are tried in both orders.
                if (secondRange.getMin() < firstRange.getMin()) {
                    continue;
                }
                if (secondRange == firstRange) {
                    continue;
                }
                if (rangeMerger.shouldBeMerged(firstRange, secondRange)) {
                    Range newRange = rangeMerger.merge(firstRange, secondRange);
                    MergedRange mergedRange = new MergedRange(newRange);
                    mergedRange.addOrginalNumber(firstRange.getOriginalRangeNumbers());
                    mergedRange.addOrginalNumber(secondRange.getOriginalRangeNumbers());
                    // Removes the higher index first so the lower one still points at the right
                    // element; with positions 3 and 1, index 2 is removed and then index 0.
                    if (firstCounter > secondCounter) {
                        ranges.remove(firstCounter - 1);
                        ranges.remove(secondCounter - 1);
                    } else {
                        ranges.remove(secondCounter - 1);
                        ranges.remove(firstCounter - 1);
                    }
                    
                    ranges.add(mergedRange);
                    // Returns as soon as the list is changed, because the for-each iterators would
                    // fail on the modified list; the caller's loop then starts a fresh scan.
                    return true;
                }
            }
        }
        
        
        return false;
    }
    

    public List<MergedRange> mergeRanges(List<? extends RangeHolder> origRanges) {
        List<MergedRange> results = new ArrayList<MergedRange>();
        int counter = 0;
        for (RangeHolder rangeHolder : origRanges) {
            MergedRange mergedRange = new MergedRange(rangeHolder.getRange());
            mergedRange.addOrginalNumber(counter);
            results.add(mergedRange);
            counter++;
        }
        while (tryToMerge(results)) {
        }
        return results;
    }
    
    
    
    public RangeManager(RangeMerger rangeMerger) {
        super();
        this.rangeMerger = rangeMerger;
    }

}

/*
 * A Range that also records the positions of the original ranges folded into it, so each merged
 * result can be traced back to its inputs.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MergedRange extends Range {
    
    /**
     * The getter returns this list itself, not a copy, and duplicate numbers are not filtered out.
     */
    List<Integer> originalRangeNumbers = new ArrayList<Integer>();

    public MergedRange(double min, double max) {
        super(min, max);
    }
    
    public MergedRange(Range range) {
        super(range.getMin(), range.getMax());
    }
    
    public void addOrginalNumber(Integer originalNo) {
        this.originalRangeNumbers.add(originalNo);
    }
    
    /**
     * Appends the numbers in the collection's iteration order, after any that are already held.
     */
    public void addOrginalNumber(Collection<? extends Integer> originalNumbers) {
        this.originalRangeNumbers.addAll(originalNumbers);
    }
    
    public List<Integer> getOriginalRangeNumbers() {
        return originalRangeNumbers;
    }

    @Override
    public String toString() {
        return "MergedRange [min=" + getMin() + ", max=" + getMax() +
                ", originalRangeNumbers=" + originalRangeNumbers + "]";
    }

}

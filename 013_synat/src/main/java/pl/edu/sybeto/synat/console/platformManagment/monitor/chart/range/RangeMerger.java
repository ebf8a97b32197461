/*
 * Decides whether two ranges overlap enough to be merged, and builds the merged range. Two ranges
 * qualify only when their common length is strictly greater than minimumPercent of each range's
 * own length; the default is 0.4. The merge spans from the lower min to the higher max.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

public class RangeMerger {

    public static final double DEFAULT_MIN_PERCENT = 0.4;
    private final double minimumPercent;

    /**
     * Return size of common part
     */
    private double commonPart(Range rangeA, Range rangeB) {
        if (rangeA.getMin() < rangeB.getMin()) {
            return commonOrderedPart(rangeA, rangeB);
        } else {
            return commonOrderedPart(rangeB, rangeA);
        }
    }

    /**
     * Expects rangeA to start no later than rangeB. Returns 0 when they are disjoint, the overlap
     * when rangeA ends inside rangeB, or the whole length of rangeB when rangeA contains it.
     */
    private double commonOrderedPart(Range rangeA, Range rangeB) {
        if (rangeA.getMax() < rangeB.getMin()) {
            return 0;
        } else {
            if (rangeA.getMax() < rangeB.getMax()) {
                return rangeA.getMax() - rangeB.getMin();
            } else {
                return rangeB.getMax() - rangeB.getMin();
            }
        }
    }
    
    public boolean shouldBeMerged(Range rangeA, Range rangeB) {
        double commonPartSize = commonPart(rangeA, rangeB);
        double sizeA = rangeA.getMax() - rangeA.getMin();
        double sizeB = rangeB.getMax() - rangeB.getMin();
        // Ranges with zero or negative length never merge.
        if (sizeA <= 0 || sizeB <= 0) {
            return false;
        }
        // For [0,10] and [4,12] the overlap is 6, which is greater than 4 and greater than 3.2, so
        // they merge into [0,12]; with [6,20] the overlap is 4, which is not greater than 4.
        boolean okForA =  commonPartSize > minimumPercent * sizeA;
        boolean okForB =  commonPartSize > minimumPercent * sizeB;
        return okForA && okForB;
    }
    
    public Range merge(Range rangeA, Range rangeB) {
        double min = Math.min(rangeA.getMin(), rangeB.getMin());
        double max = Math.max(rangeA.getMax(), rangeB.getMax());
        return new Range(min, max);
    }
    
    public  RangeMerger(double minimumPercent) {
        super();
        this.minimumPercent = minimumPercent;
    }

    public RangeMerger() {
        this(DEFAULT_MIN_PERCENT);
    }   
}

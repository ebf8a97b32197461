/*
 * Computes a rounded axis range that covers every given number.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

import java.util.List;

public class PlotRangeUtil {
    
    /**
     * calculate min and max with some additional space
     */
    public static Range calculateRange (List<Number> numbers) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (Number number : numbers) {
            max = Math.max(max, number.doubleValue());
            min = Math.min(min, number.doubleValue());
        }
        // Rounds min down and max up to the power of ten just below the spread; for 3 and 47 the
        // spread is 45, the step is 10, and the result is Range(0, 50).
        double diff = max - min + 1;
        int diffScale = (int) Math.floor(Math.log10(diff));
        long powDiff = (long)Math.pow(10, diffScale);
        long minValue = (long) min / powDiff * powDiff;
        long maxValue = ((long) max / powDiff + 1) * powDiff;
        
        return new Range(minValue, maxValue);
    }
}

/*
 * Lets RangeManager.mergeRanges accept any object that exposes a Range.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

public interface RangeHolder {

    public Range getRange();
}

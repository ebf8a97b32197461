/*
 * Immutable pair of a minimum and a maximum; the constructor stores both as given without
 * comparing them.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart.range;

public class Range {

	private final double min;

	private final double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	@Override
	public String toString() {
		return "Range [min=" + min + ", max=" + max + "]";
	}
}

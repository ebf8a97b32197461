/*
 * A serializable triple of year, month and download count for one month of a report row.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

/** How many downloads a report row counts in one month. */
public class MonthItem implements java.io.Serializable {
	private int year;
	private int month;
	/**
	 * A Long object, so it can be null when unset, while year and month default to 0.
	 */
	private Long count;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
}

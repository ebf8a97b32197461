/*
 * One table row: a header text and a list of values that callers fill in place through getValues,
 * since there is no setter that replaces the list.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.model;

import java.util.ArrayList;
import java.util.List;

public class ResultRow {

	private String rowHeader;
	private final List<Double> values = new ArrayList<Double>();

	public String getRowHeader() {
		return rowHeader;
	}

	public void setRowHeader(String rowHeader) {
		this.rowHeader = rowHeader;
	}

	public List<Double> getValues() {
		return values;
	}

}

package pl.edu.sybeto.synat.logic.statistics.csv;

import pl.edu.sybeto.synat.logic.statistics.StatsImpl;

/** Turns the statistics of one journal or book into a row of the statistics CSV file. */
public class StatsCsvTransformer {
	private static final String[] HEADERS = { "dataSet", "title", "issn", "eissn", "isbn", "eisbn", "id", "url", "openUrl",
			"firstYear", "firstVolume", "firstNumber", "lastYear", "lastVolume", "lastNumber", "childrenCount",
			"childrenContentCount", "selfContainsContent", "licensed" };

	public String[] getHeaders() {
		// A copy, so callers cannot change the shared header array.
		return HEADERS.clone();
	}

	/** The values in the order of the headers; missing ones are empty. */
	public String[] toStringArray(StatsImpl stats) {
		// The order must match HEADERS one for one; a new column goes into both at the same place.
		Object[] values = { stats.getDataSet(), stats.getTitle(), stats.getIssn(), stats.getEissn(), stats.getIsbn(),
				stats.getEisbn(), stats.getId(), stats.getUrl(), stats.getOpenUrl(), stats.getFirstYear(), stats.getFirstVolume(),
				stats.getFirstNumber(), stats.getLastYear(), stats.getLastVolume(), stats.getLastNumber(), stats.getChildrenCount(),
				stats.getChildrenContentCount(), stats.isSelfContainsContent(), stats.isLicensed() };
		String[] row = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Null becomes an empty cell; booleans print as "true" or "false".
			row[i] = values[i] == null ? "" : String.valueOf(values[i]);
		}
		return row;
	}
}

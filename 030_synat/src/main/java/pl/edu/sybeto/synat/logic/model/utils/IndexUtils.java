package pl.edu.sybeto.synat.logic.model.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/** Value forms that the index uses for names and dates. */
public class IndexUtils {
	/**
	 * Printing in UTC gives one string per instant, whatever zone the DateTime carries. Joda
	 * formatters are immutable, so one shared instance serves all threads.
	 */
	private static final DateTimeFormatter DATE_FORMAT = ISODateTimeFormat.dateTime().withZoneUTC();

	private IndexUtils() {
	}

	/** A name kept as one untokenized value: spaces become underscores, "Acta Math" gives "Acta_Math". */
	public static String encodeNameValue(String value) {
		// The round trip loses underscores that were in the name: "a_b" decodes to "a b".
		return value == null ? null : value.replace(' ', '_');
	}

	/** The reverse of {@link #encodeNameValue(String)}. */
	public static String decodeNameValue(String value) {
		return value == null ? null : value.replace('_', ' ');
	}

	/** The date in UTC in the index date form, for example "2014-03-01T10:00:00.000Z". */
	public static String dateToString(DateTime date) {
		return date == null ? null : DATE_FORMAT.print(date);
	}
}

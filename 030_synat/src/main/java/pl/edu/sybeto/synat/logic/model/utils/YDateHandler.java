package pl.edu.sybeto.synat.logic.model.utils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.exception.InvalidDateException;

/** Reads the dates of elements: by type, as instants, and the one that dates the element best. */
public class YDateHandler {
	/** Date types in the order they date an element best. */
	private static final List<String> MAIN_DATE_TYPES = Arrays.asList("issued", "published", "online", "cover", "printed", "created");

	/** The element's dates by type; of dates of one type the first is kept. */
	public Map<String, YDate> extractDates(YElement element) {
		Map<String, YDate> dates = new LinkedHashMap<String, YDate>();
		if (element.getDates() != null) {
			for (YDate date : element.getDates()) {
				// Null dates and dates with no type are skipped. The LinkedHashMap keeps types in
				// the order they first appear.
				if (date != null && date.getType() != null && !dates.containsKey(date.getType())) {
					dates.put(date.getType(), date);
				}
			}
		}
		return dates;
	}

	/**
	 * The date as an instant at the start of the day in UTC; a missing month or day counts as the
	 * first. Throws InvalidDateException for a date with neither a valid year nor readable text.
	 */
	public DateTime parseDate(YDate date) {
		try {
			// The year wins over the text. A year of 0 or below counts as missing, and so does a
			// month or day of 0.
			if (date.getYear() > 0) {
				// Year 2014 with month and day 0 gives 2014-01-01T00:00Z. An out-of-range field,
				// such as month 13, makes Joda throw an IllegalArgumentException, caught below.
				return new DateTime(date.getYear(), date.getMonth() > 0 ? date.getMonth() : 1, date.getDay() > 0 ? date.getDay() : 1, 0, 0, DateTimeZone.UTC);
			}
			if (date.getText() != null && !date.getText().trim().isEmpty()) {
				// Text must be ISO; text with no zone is read as UTC.
				return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(date.getText().trim());
			}
		} catch (IllegalArgumentException e) {
			throw new InvalidDateException(e, "Invalid date: {}", date);
		}
		throw new InvalidDateException("Date has neither year nor text: {}", date);
	}

	/** The date of the most telling type the element has, else the given fallback. */
	public DateTime fetchMainDate(Map<String, DateTime> dates, DateTime fallback) {
		// The order of MAIN_DATE_TYPES decides, not the map's order. Types mapped to null are
		// passed over.
		for (String type : MAIN_DATE_TYPES) {
			if (dates.get(type) != null) {
				return dates.get(type);
			}
		}
		return fallback;
	}
}

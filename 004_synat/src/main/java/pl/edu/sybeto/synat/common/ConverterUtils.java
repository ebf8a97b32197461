package pl.edu.sybeto.synat.common;

import java.util.Date;

/**
 * Conversions between model values and their protocol buffer form (dates as epoch milliseconds).
 */
public final class ConverterUtils {

	private ConverterUtils() {
	}

	/**
	 * @return milliseconds since the epoch, or null for a null date
	 */
	public static Long transformFromDate(Date date) {
		return date == null ? null : date.getTime();
	}

	/**
	 * Takes a primitive, so a null Long from transformFromDate must be checked before unboxing.
	 */
	public static Date transformToDate(long time) {
		return new Date(time);
	}
}

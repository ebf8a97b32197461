package pl.edu.sybeto.synat.oaiserver.utils;

/**
 * Helpers of the OAI-PMH catalog.
 */
public final class OaiUtils {

	private OaiUtils() {
	}

	/**
	 * Turns an OAI-PMH granularity ("YYYY-MM-DD" or "YYYY-MM-DDThh:mm:ssZ") into the pattern of a
	 * SimpleDateFormat ("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss'Z'"); no granularity is taken as days.
	 */
	public static String translateDateFormat(String granularity) {
		if (granularity == null) {
			return "yyyy-MM-dd";
		}
		// "MM", "mm" and "ss" already mean the same in both. "T" and "Z" are quoted as literals,
		// e.g. "YYYY-MM-DDThh:mm:ssZ" becomes "yyyy-MM-dd'T'HH:mm:ss'Z'".
		return granularity.replace("YYYY", "yyyy").replace("DD", "dd").replace("hh", "HH").replace("T", "'T'")
				.replace("Z", "'Z'");
	}
}

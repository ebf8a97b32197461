package eu.quavaza.service.deduplication.tools;

import java.text.Normalizer;

import org.apache.commons.lang.StringUtils;

/**
 * Helper methods, partially based on {@link StringUtils} from Apache Commons Lang.
 *
 */
public class LenientLevenshteinDistance {
	private static EditDistanceComputer implementation = new LevenshteinDistanceComputer();
	/**
	 * Checks whether given <b>name</b> looks like author initial, i.e. consists of exactly one
	 * alpha character (letter) and optional dot.
	 * It also considers accented characters, such as "é" (e acute).
	 */
	public static boolean isInitial(String name) {
		// Null or empty input is rejected before trim, so trim never sees null.
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		name = name.trim(); // remove white spaces
		// Accents are removed before matching because \p{Alpha} matches only ASCII letters.
		String nameNorm = removeAccents(name);		
		return nameNorm.matches("\\p{Alpha}\\.?");
	}
	
	public static String removeAccents(String text) {
		// this replacement of "ł" with "l" is supposed to transform polish characters,
		// "ł" does not decompose under NFD so it is not removed as a combining mark
	    return Normalizer.normalize(text, Normalizer.Form.NFD)
	    	    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
	    	    .replaceAll("ł", "l")
	    	    ;
	}
	
	public static String removeWhitespaces(String text) {
	    return text.replaceAll("\\p{Space}", "");
	}
	
	public static String removePunctuationAndWhitespaces(String text) {
	    return text.replaceAll("\\p{Punct}|\\p{Space}", "");
	}

	/**
	 * Returns filtered <i>str</i>, which means str is transformed to lowercase,
	 * non-space accents (nonspacing combining diacritics) are removed, white spaces are removed.
	 * For example:
	 * <code>má kočku</code> will be transformed to <code>makocku</code>.
	 */
	public static String filterName(String str) {
		if(str == null){
			return "";
		}
		// Lowercases first, then removes whitespace, then removes accents.
		return removeAccents(removeWhitespaces(str.toLowerCase()));
	}
	
	/**
	 * Returns filtered <i>str</i>, which means str is transformed to lowercase,
	 * non-space accents (nonspacing combining diacritics) are removed, punctuation is removed (i.e <code>\\p{Punct}</code>),
	 * and white spaces are removed (i.e. <code>\\p{Space}</code>).
	 */
	public static String filterTitle(String str) {
		if(str == null){
			return "";
		}
		// \p{Punct} covers ASCII punctuation only.
		return removeAccents(removePunctuationAndWhitespaces(str.toLowerCase()));
	}
	
	/**
	 * Works on filtered strings. "A. Smith" against "a smith" gives 1 here, because the dot
	 * remains, but gives 0 as titles.
	 */
	public static int computeEditDistanceForNames(String a, String b) {
		return StringUtils.getLevenshteinDistance(filterName(a), filterName(b));
	}
	
	public static int computeEditDistanceForTitles(String a, String b) {
		return StringUtils.getLevenshteinDistance(filterTitle(a), filterTitle(b));
	}

	/**
	 * Prints each sample and its uppercase form with the filterTitle result.
	 */
	public static void main(String[] args) {
		filterDemo("ą ć ę ł ń ó ś ź ż");
		filterDemo("é á ä í ó å ü ú ø");
		filterDemo("bum !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~ bum");
	}

	private static void filterDemo(String str) {
		System.out.println(str + " -> " + filterTitle(str));
		System.out.println(str.toUpperCase() + " -> " + filterTitle(str.toUpperCase()));
	}

}

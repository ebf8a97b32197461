// Stand-in for the maker's text tools library, which can't be had here: Latin text without
// diacritics, and a form of it for sorting.
package pl.edu.sybeto.ceon.tools.trans;

import java.text.Normalizer;

public class DiacriticsRemover {

	private static final String FROM = "łŁøØđĐħĦıŀĿßæÆœŒþÞ";
	private static final String[] TO = { "l", "L", "o", "O", "d", "D", "h", "H", "i", "l", "L", "ss", "ae", "AE", "oe", "OE", "th", "TH" };

	private DiacriticsRemover() {
	}

	public static String removeDiacritics(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : Normalizer.normalize(text, Normalizer.Form.NFD).toCharArray()) {
			int i = FROM.indexOf(c);
			if (i >= 0) {
				sb.append(TO[i]);
			} else if (Character.getType(c) != Character.NON_SPACING_MARK) {
				sb.append(c);
			}
		}
		return Normalizer.normalize(sb, Normalizer.Form.NFC);
	}

	/** Letters, digits and single spaces only, without diacritics; lower case when asked. */
	public static String alphaSortable(String text, boolean lowerCase) {
		if (text == null) {
			return null;
		}
		String s = removeDiacritics(text).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
		return lowerCase ? s.toLowerCase() : s;
	}
}

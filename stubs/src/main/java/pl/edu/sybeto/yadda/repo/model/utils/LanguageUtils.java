// Stand-in for the maker's repository tools library, which can't be had here: compares language codes (two- or three-letter ISO codes, any case).
package pl.edu.sybeto.yadda.repo.model.utils;

import java.util.Locale;
import java.util.MissingResourceException;

public class LanguageUtils {

	private LanguageUtils() {
	}

	public static boolean equalLangs(String a, String b) {
		return a != null && b != null && iso3(a).equals(iso3(b));
	}

	private static String iso3(String code) {
		String lower = code.trim().toLowerCase(Locale.ENGLISH);
		try {
			return lower.length() == 2 ? new Locale(lower).getISO3Language() : lower;
		} catch (MissingResourceException e) {
			return lower;
		}
	}
}

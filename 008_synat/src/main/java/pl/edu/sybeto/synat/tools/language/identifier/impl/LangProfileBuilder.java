/*
 * Builds a language Profile from a training text on the classpath. The resource name is "text",
 * followed by the upper-cased language code and ".txt", so "pl" loads "textPL.txt". All lines are
 * read and concatenated, an optional Transliteration is applied to the whole text, and the result
 * is passed to the Profile constructor. A missing resource raises FileNotFoundException.
 */
package pl.edu.sybeto.synat.tools.language.identifier.impl;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import pl.edu.sybeto.synat.tools.language.transliteration.Transliteration;

/**
 * Helper class for creating profiles from resources.
 *
 */
public final class LangProfileBuilder {
	
	private static final String TEXT_PREFIX = "text";
	
	private static final String TEXT_SUFFIX = ".txt";

	private LangProfileBuilder() {
		// static factory class
	}

	public static Profile buildProfile(final String language) throws IOException {
		return buildProfile(language, null);
	}
	
	public static Profile buildProfile(final String language, final Transliteration transliteration) throws IOException {
		// Locale.ENGLISH keeps upper-casing independent of the default locale, where for example
		// Turkish rules would turn "i" into a dotted capital I.
		String textResource = TEXT_PREFIX + language.toUpperCase(Locale.ENGLISH) + TEXT_SUFFIX;
		final InputStream is = LangProfileBuilder.class.getClassLoader().getResourceAsStream(textResource);
		if (is == null) {
			throw new FileNotFoundException(textResource);
		}
		
		// read the whole text
		final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			final StringBuilder textBuilder = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				// Line terminators are not appended, so the last word of one line directly abuts
				// the first word of the next.
				textBuilder.append(line);
				line = reader.readLine();
			}
			String text = textBuilder.toString();
			if (transliteration != null) {
				text = transliteration.transliterate(text);
			}
			
			return new Profile(text);
		} finally {
			// Closing the reader also closes the underlying resource stream.
			reader.close();
		}
	}

}

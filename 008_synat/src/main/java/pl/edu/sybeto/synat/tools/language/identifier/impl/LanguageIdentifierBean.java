package pl.edu.sybeto.synat.tools.language.identifier.impl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.synat.tools.language.identifier.LanguageIdentifier;
import pl.edu.sybeto.synat.tools.language.transliteration.Transliteration;
import pl.edu.sybeto.synat.tools.language.transliteration.impl.NoDiacriticsTransliteration;

/**
 * Tells the language of a text by comparing its n-gram profile with the profiles of the languages
 * whose sample texts ("textXX.txt") are on the class path, each also in its form without
 * diacritics. An unknown language is "**".
 */
public class LanguageIdentifierBean implements LanguageIdentifier {

	public static final String UNKNOWN = "**";

	/**
	 * The order sets the order of the profiles, and on a tie in distance the earlier language
	 * wins.
	 */
	static final String[] LANGUAGES = { "en", "pl", "de", "fr", "es", "it", "ru", "uk", "cs" };

	/**
	 * The preferred language wins when its distance is at most 110% of the best one's. For
	 * example, with a best of 200, a preferred 218 wins and 221 does not.
	 */
	private static final double PREFERENCE_MARGIN = 1.1;

	private final Map<LangVariant, Profile> profiles = new LinkedHashMap<LangVariant, Profile>();

	public LanguageIdentifierBean() throws IOException {
		Transliteration noDiacritics = new NoDiacriticsTransliteration();
		for (String language : LANGUAGES) {
			try {
				// The as-written variant goes in before the variant without diacritics. If the
				// first profile cannot be built, the language is skipped and neither variant is
				// registered.
				profiles.put(new LangVariant(language, null), LangProfileBuilder.buildProfile(language));
				profiles.put(new LangVariant(language, noDiacritics.getOutputVariant()), LangProfileBuilder.buildProfile(language, noDiacritics));
			} catch (FileNotFoundException e) {
				// no sample text of the language
			}
		}
	}

	@Override
	public Set<String> getRegisteredLanguages() {
		// A sorted set, so each language appears once although it has two variants.
		Set<String> result = new TreeSet<String>();
		for (LangVariant variant : profiles.keySet()) {
			result.add(variant.getLanguage());
		}
		return result;
	}

	@Override
	public String classify(String data) {
		return classify(data, null);
	}

	/**
	 * Like {@link #classify(String)}, but the preferred language wins when it fits the text nearly
	 * as well as the best one.
	 */
	@Override
	public String classify(String data, String preferredLanguage) {
		// Blank text never gets profiled. Text with no letters is not blank, gets an empty
		// profile, and is matched to the first registered profile.
		if (StringUtils.isBlank(data)) {
			return UNKNOWN;
		}
		Profile sample = new Profile(data);
		LangVariant best = best(sample);
		// Null only when no profile was loaded, because every distance is at most 400 and so below
		// Double.MAX_VALUE.
		if (best == null) {
			return UNKNOWN;
		}
		if (preferredLanguage != null && !preferredLanguage.equals(best.getLanguage())) {
			double bestDistance = profiles.get(best).distance(sample);
			// Either variant of the preferred language is enough. A preferred language that is not
			// registered matches nothing, so the best language stands.
			for (Map.Entry<LangVariant, Profile> profile : profiles.entrySet()) {
				if (profile.getKey().getLanguage().equals(preferredLanguage)
						&& profile.getValue().distance(sample) <= bestDistance * PREFERENCE_MARGIN) {
					return preferredLanguage;
				}
			}
		}
		return best.getLanguage();
	}

	/**
	 * @return the language and written variant the text fits best, or null when no language is known
	 */
	@Override
	public LangVariant classifyVariant(String data) {
		return StringUtils.isBlank(data) ? null : best(new Profile(data));
	}

	private LangVariant best(Profile sample) {
		LangVariant best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Map.Entry<LangVariant, Profile> profile : profiles.entrySet()) {
			double distance = profile.getValue().distance(sample);
			// Strict comparison keeps the first of equal distances, so insertion order breaks
			// ties.
			if (distance < bestDistance) {
				bestDistance = distance;
				best = profile.getKey();
			}
		}
		return best;
	}

	/**
	 * A language with the variant of its writing (null: as written; else a transliteration's
	 * output variant).
	 */
	public static class LangVariant {

		private final String language;
		private final String variant;

		public LangVariant(String language, String variant) {
			this.language = language;
			this.variant = variant;
		}

		public String getLanguage() {
			return language;
		}

		public String getVariant() {
			return variant;
		}

		@Override
		public boolean equals(Object o) {
			// StringUtils.equals treats two null variants as equal.
			return o instanceof LangVariant && StringUtils.equals(language, ((LangVariant) o).language)
					&& StringUtils.equals(variant, ((LangVariant) o).variant);
		}

		@Override
		public int hashCode() {
			return (language + "/" + variant).hashCode();
		}

		@Override
		public String toString() {
			return variant == null ? language : language + "." + variant;
		}
	}
}

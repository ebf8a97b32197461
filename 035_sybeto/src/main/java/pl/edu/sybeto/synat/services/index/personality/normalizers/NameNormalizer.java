/*
 * Saves and matches with the same normalized form, kept under the key with "_normalized" appended.
 */
package pl.edu.sybeto.synat.services.index.personality.normalizers;

/**
 * Normalizes person names: no diacritics, lower case, words of letters and digits separated by
 * single spaces.
 */
public class NameNormalizer implements Normalizer {

	private final String key;

	public NameNormalizer(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getNormalizedKey() {
		return key + "_normalized";
	}

	@Override
	public String normalizeForSave(String value) {
		// NFD splits accented letters into a base letter plus combining marks, and \p{M} removes
		// the marks. Ł and ł do not decompose this way, so the next line maps them by hand.
		String plain = java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		// Example: "Zażółć  Gęślą-Jaźń" becomes "zazolc gesla jazn". A null value throws a
		// NullPointerException from the normalizing call.
		return plain.replace('\u0142', 'l').replace('\u0141', 'L').toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
	}

	@Override
	public String normalizeForMatch(String value) {
		return normalizeForSave(value);
	}

	@Override
	public boolean isUseAsRegexPattern() {
		return false;
	}
}

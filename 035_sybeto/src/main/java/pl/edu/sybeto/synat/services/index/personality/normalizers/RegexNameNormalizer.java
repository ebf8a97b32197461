package pl.edu.sybeto.synat.services.index.personality.normalizers;

/**
 * Name normalizer whose lookup form is a regular expression: a one-letter word of the name (an
 * initial) matches any word starting with that letter, so "J Smith" matches "john smith".
 */
public class RegexNameNormalizer extends NameNormalizer {

	public RegexNameNormalizer(String key) {
		super(key);
	}

	@Override
	public String normalizeForMatch(String value) {
		StringBuilder regex = new StringBuilder();
		// After normalizeForSave, words are separated by single spaces, so no word is empty. The
		// one exception is an empty name, which gives the empty pattern.
		for (String word : normalizeForSave(value).split(" ")) {
			if (regex.length() > 0) {
				regex.append(' ');
			}
			regex.append(word);
			if (word.length() == 1) {
				// Only letters and digits reach the pattern, so no word needs quoting. "J Smith"
				// gives "j[^ ]* smith".
				regex.append("[^ ]*");
			}
		}
		return regex.toString();
	}

	@Override
	public boolean isUseAsRegexPattern() {
		return true;
	}
}

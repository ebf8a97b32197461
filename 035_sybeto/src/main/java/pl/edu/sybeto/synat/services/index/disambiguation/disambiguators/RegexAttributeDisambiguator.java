/*
 * Selects attribute values whose keys fully match a regular expression; the key given to
 * getAttributes is used as that pattern.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.disambiguators;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;

public class RegexAttributeDisambiguator extends AbstractAttributeDisambiguator {

	public RegexAttributeDisambiguator(PersonalityIndex personalityIndex, int maxContributionsAmount, double weight) {
		super(personalityIndex, maxContributionsAmount, weight);
	}

	@Override
	protected List<String> getAttributes(Map<String, String> attributes, String key) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			// Pattern.matches requires the whole key to match, so pattern "auth.*" selects key
			// "author" but pattern "auth" does not.
			if (Pattern.matches(key, e.getKey())) {
				result.add(e.getValue());
			}
		}
		return result;
	}
}

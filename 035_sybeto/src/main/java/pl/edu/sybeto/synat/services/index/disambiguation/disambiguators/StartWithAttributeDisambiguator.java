/*
 * Selects attribute values whose keys begin with a given prefix, for use by the attribute-based
 * disambiguator base class.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.disambiguators;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;

public class StartWithAttributeDisambiguator extends AbstractAttributeDisambiguator {

	public StartWithAttributeDisambiguator(PersonalityIndex personalityIndex, int maxContributionsAmount, double weight) {
		super(personalityIndex, maxContributionsAmount, weight);
	}

	@Override
	protected List<String> getAttributes(Map<String, String> attributes, String key) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			// The test is case-sensitive: prefix "auth" selects "author" and "authority" but not
			// "Author".
			if (e.getKey().startsWith(key)) {
				result.add(e.getValue());
			}
		}
		return result;
	}
}

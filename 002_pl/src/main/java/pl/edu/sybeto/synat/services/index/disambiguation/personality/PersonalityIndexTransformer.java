/*
 * Reads a source personality index and fills a target index with results derived from it.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.personality;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;

public interface PersonalityIndexTransformer {
	public void transform(PersonalityIndex personalityIndexService, PersonalityIndex personalityIndexClusteredService);
}

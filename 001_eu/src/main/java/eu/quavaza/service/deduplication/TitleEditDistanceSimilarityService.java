/*
 * Scores two documents by the edit distance between their whole original titles, normalizing them
 * first if asked. The result is FULL_EQUALITY minus the normalized distance from the injected
 * computer.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;
import eu.quavaza.service.deduplication.tools.AuxStringOperations;
import eu.quavaza.service.deduplication.tools.EditDistanceComputer;

import org.apache.commons.lang.StringUtils;

public class TitleEditDistanceSimilarityService implements SimilarityService<DuplicateDocument> {
	private final EditDistanceComputer editDistanceComputer;
	private final boolean normalizeTitles;

	public TitleEditDistanceSimilarityService(EditDistanceComputer editDistanceComputer, boolean normalizeTitles) {
		this.editDistanceComputer = editDistanceComputer;
		this.normalizeTitles = normalizeTitles;
	}
	
	@Override
	public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
		// Returns null, not a score, when either title is blank, so callers must handle a missing
		// value.
		if(StringUtils.isBlank(a.getOriginalTitle()) || StringUtils.isBlank(b.getOriginalTitle())){
			return null;
		}
		String titleA = a.getOriginalTitle();
		String titleB = b.getOriginalTitle();
		// When this flag is false, case, whitespace runs and Polish letters all count as
		// differences; for example, "Abc" and "ABC" differ.
		if(normalizeTitles){
			titleA = AuxStringOperations.normalizeTitle(titleA);
			titleB = AuxStringOperations.normalizeTitle(titleB);
		}
		double normalizedEditDistance = editDistanceComputer.computeNormalizedEditDistance(titleA, titleB);
		// A distance of 0 gives FULL_EQUALITY.
		return FULL_EQUALITY-normalizedEditDistance;
	}
	

}

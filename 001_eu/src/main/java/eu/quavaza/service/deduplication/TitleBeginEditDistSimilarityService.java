/*
 * Scores how closely a candidate title begins like the requested title. Both titles are
 * normalized, the candidate is cut to the requested title's length, and FULL_EQUALITY minus the
 * normalized edit distance is returned. The measure is not symmetric, because only the candidate
 * is shortened.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;
import eu.quavaza.service.deduplication.tools.AuxStringOperations;
import eu.quavaza.service.deduplication.tools.EditDistanceComputer;

import org.apache.commons.lang.StringUtils;

public class TitleBeginEditDistSimilarityService implements SimilarityService<DuplicateDocument> {
	private final EditDistanceComputer editDistanceComputer;
	
	public TitleBeginEditDistSimilarityService(EditDistanceComputer editDistanceComputer) {
		this.editDistanceComputer = editDistanceComputer;
	}
	
	@Override
	public Double measureSimilarity(DuplicateDocument requested, DuplicateDocument candidate) {
		// Returns null instead of a score when either title is blank.
		if(StringUtils.isBlank(requested.getOriginalTitle()) || StringUtils.isBlank(candidate.getOriginalTitle())){
			return null;
		}
		String titleReq = AuxStringOperations.normalizeTitle(requested.getOriginalTitle());
		String titleCand = AuxStringOperations.normalizeTitle(candidate.getOriginalTitle());
		// For example, requested "AB" and candidate "ABCD" become "AB" and "AB", so a prefix match
		// scores FULL_EQUALITY. A shorter candidate is kept whole.
		if(titleCand.length() > titleReq.length()){
			titleCand = titleCand.substring(0, titleReq.length());
		}
		double normalizedEditDistance = editDistanceComputer.computeNormalizedEditDistance(titleReq, titleCand);
		return FULL_EQUALITY-normalizedEditDistance;
	}
	

}

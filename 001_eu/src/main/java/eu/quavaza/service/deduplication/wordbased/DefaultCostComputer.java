package eu.quavaza.service.deduplication.wordbased;

import eu.quavaza.service.deduplication.tools.LevenshteinDistanceComputer;

/**
 * Costs of the word operations: inserting or deleting a word costs 1, substituting one word by
 * another costs their normalized character edit distance, compared without case.
 */
public class DefaultCostComputer {

	private final LevenshteinDistanceComputer charDistance = new LevenshteinDistanceComputer();

	/**
	 * Every word costs the same whatever its length. Deletions use this cost too.
	 */
	public double insertionCost(String word) {
		return 1.0;
	}

	/**
	 * Case is dropped first, so "Graph" and "graph" compare as the same text.
	 */
	public double substitutionCost(String a, String b) {
		return charDistance.computeNormalizedEditDistance(a.toLowerCase(), b.toLowerCase());
	}
}

/*
 * Levenshtein distance with configurable costs: insertions and deletions share insertionCost, and
 * substitutions cost substitutionCost. The normalized form divides the distance by the highest
 * cost that strings of those two lengths could need.
 */
package eu.quavaza.service.deduplication.tools;

public class GeneralLevenshteinDistanceComputer implements EditDistanceComputer {
	private final int insertionCost;
	private final int substitutionCost;
	
	public GeneralLevenshteinDistanceComputer(final int insertionCost, final int substitutionCost) {
		this.insertionCost = insertionCost;
		this.substitutionCost = substitutionCost;
	}
	
	@Override
	public int computeEditDistance(final String a, final String b) {
		final int aLen = a.length();
		final int bLen = b.length();
		final int[][] d = new int[aLen + 1][bLen + 1];

		for (int i = 0; i <= aLen; i++) {
			// Turning a prefix into the empty string costs one insertion cost per character.
			d[i][0] = i * insertionCost;
		}
		for (int j = 0; j <= bLen; j++) {
			d[0][j] = j * insertionCost;
		}

		for (int iB = 1; iB <= bLen; iB++) {
			for (int iA = 1; iA <= aLen; iA++) {
				if (a.charAt(iA - 1) == b.charAt(iB - 1)) {
					d[iA][iB] = d[iA - 1][iB - 1];
					
				} else {
					// Equal characters cost nothing; otherwise the cell takes the cheapest of a
					// deletion, an insertion or a substitution.
					d[iA][iB] = min3(d[iA - 1][iB] + insertionCost, d[iA][iB - 1] + insertionCost,
							d[iA - 1][iB - 1] + substitutionCost);
				}
			}
		}

		return d[aLen][bLen];
	}
	
	@Override
	public double computeNormalizedEditDistance(String a, String b){
		int lenA = a.length();
		int lenB = b.length();
		if(lenA == 0 && lenB == 0){
			return 0;
		}
		int editDistance = computeEditDistance(a, b);
		// The cap counts each substitution at no more than a deletion plus an insertion. For
		// example, with costs 1 and 3 and lengths 4 and 6, min(2, 3) = 2, so the maximum is 4*2 +
		// 2*1 = 10.
		int effectiveSubstitutionCost = Math.min(2*insertionCost, substitutionCost);
		int maxEditDistance = Math.min(lenA, lenB)*effectiveSubstitutionCost + Math.abs(lenA - lenB)*insertionCost;
		return ((double)editDistance)/(double)maxEditDistance;
		
	}
	
	private int min3(int i, int j, int k) {
		return Math.min(i, Math.min(j, k));
	}

}

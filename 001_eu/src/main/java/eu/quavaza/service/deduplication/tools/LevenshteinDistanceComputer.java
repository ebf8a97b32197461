/*
 * Standard Levenshtein distance with unit costs, filled into a full (aLen+1) by (bLen+1) table and
 * normalized by the length of the longer string.
 */
package eu.quavaza.service.deduplication.tools;

public class LevenshteinDistanceComputer implements EditDistanceComputer {
	@Override
	public int computeEditDistance(final String a, final String b) {
		final int aLen = a.length();
		final int bLen = b.length();
		final int[][] d = new int[aLen + 1][bLen + 1];

		for (int i = 0; i <= aLen; i++) {
			d[i][0] = i;
		}
		for (int j = 0; j <= bLen; j++) {
			d[0][j] = j;
		}

		for (int iB = 1; iB <= bLen; iB++) {
			for (int iA = 1; iA <= aLen; iA++) {
				if (a.charAt(iA - 1) == b.charAt(iB - 1)) {
					d[iA][iB] = d[iA - 1][iB - 1];
				} else {
					d[iA][iB] = min(d[iA - 1][iB] + 1, d[iA][iB - 1] + 1, d[iA - 1][iB - 1] + 1);
				}
			}
		}

		return d[aLen][bLen];
	}
	
	@Override
	public double computeNormalizedEditDistance(String a, String b){
		// Two empty strings count as identical, which avoids dividing by zero.
		if(a.length() == 0 && b.length() == 0){
			return 0;
		}
		int editDistance = computeEditDistance(a, b);
		// The result lies between 0 and 1. For example, "kitten" and "sitting" have distance 3,
		// which gives 3/7.
		return ((double)editDistance)/(double)Math.max(a.length(), b.length());
	}
	
	private int min(int i, int j, int k) {
		return Math.min(i, Math.min(j, k));
	}

}

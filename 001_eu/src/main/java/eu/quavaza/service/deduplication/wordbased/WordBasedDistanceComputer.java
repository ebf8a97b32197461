/*
 * Computes an edit distance between two texts word by word. Texts are split on whitespace, and a
 * dynamic-programming table is filled with the insertion, deletion and substitution costs from the
 * DefaultCostComputer.
 */
package eu.quavaza.service.deduplication.wordbased;

import eu.quavaza.service.deduplication.tools.EditDistanceComputer;

/**
 * Edit distance over the words of two texts, with word costs given by a cost computer.
 */
public class WordBasedDistanceComputer implements EditDistanceComputer {

	private final DefaultCostComputer costComputer;

	public WordBasedDistanceComputer(DefaultCostComputer costComputer) {
		this.costComputer = costComputer;
	}

	@Override
	public int computeEditDistance(String a, String b) {
		// Rounds the summed word cost to the nearest integer, so a single substitution costing
		// under 0.5 counts as 0.
		return (int) Math.round(distance(words(a), words(b)));
	}

	@Override
	public double computeNormalizedEditDistance(String a, String b) {
		String[] wa = words(a);
		String[] wb = words(b);
		double max = 0;
		// The normalizer sums insertion costs over the longer text. For example, "a b c" against
		// "a b" gives max 3 and distance 1, so the result is 1/3.
		for (int i = 0; i < Math.max(wa.length, wb.length); i++) {
			max += costComputer.insertionCost(i < wa.length ? wa[i] : wb[i]);
		}
		// Two blank texts give 0 rather than dividing by zero, and the result is capped at 1.
		return max == 0 ? 0 : Math.min(1.0, distance(wa, wb) / max);
	}

	private static String[] words(String s) {
		String t = s.trim();
		// Trimming first and returning no words for blank text avoids the empty leading word that
		// split would otherwise give.
		return t.isEmpty() ? new String[0] : t.split("\\s+");
	}

	private double distance(String[] a, String[] b) {
		// d[i][j] is the least cost to turn the first i words of a into the first j words of b.
		// Row and column zero hold the running cost of deleting or inserting every word.
		double[][] d = new double[a.length + 1][b.length + 1];
		for (int i = 1; i <= a.length; i++) {
			d[i][0] = d[i - 1][0] + costComputer.insertionCost(a[i - 1]);
		}
		for (int j = 1; j <= b.length; j++) {
			d[0][j] = d[0][j - 1] + costComputer.insertionCost(b[j - 1]);
		}
		for (int i = 1; i <= a.length; i++) {
			for (int j = 1; j <= b.length; j++) {
				// Deletion and insertion both use insertionCost. Substituting words that are equal
				// apart from case costs 0.
				d[i][j] = Math.min(Math.min(d[i - 1][j] + costComputer.insertionCost(a[i - 1]),
						d[i][j - 1] + costComputer.insertionCost(b[j - 1])),
						d[i - 1][j - 1] + costComputer.substitutionCost(a[i - 1], b[j - 1]));
			}
		}
		return d[a.length][b.length];
	}
}

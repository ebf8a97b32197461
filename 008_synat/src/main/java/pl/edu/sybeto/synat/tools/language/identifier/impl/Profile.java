package pl.edu.sybeto.synat.tools.language.identifier.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The n-gram profile of a text (letter sequences of 1 to 3, words padded with spaces), ranked by
 * frequency; two profiles are compared by how far the ranks of the one's n-grams are from the
 * other's ("out of place" distance).
 */
public class Profile {

	private static final int MAX_NGRAM = 3;

	private static final int SIZE = 400;

	private final Map<String, Integer> ranks = new HashMap<String, Integer>();

	public Profile(String text) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// A leading separator yields an empty first element, which is skipped below.
		for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}]+")) {
			if (word.isEmpty()) {
				continue;
			}
			// The spaces mark the start and end of a word. "ab" becomes " ab " and gives a, b, "
			// a", ab, "b ", " ab" and "ab ". Grams of spaces only are dropped.
			String padded = " " + word + " ";
			for (int n = 1; n <= MAX_NGRAM; n++) {
				for (int i = 0; i + n <= padded.length(); i++) {
					String gram = padded.substring(i, i + n);
					if (!gram.trim().isEmpty()) {
						counts.merge(gram, 1, Integer::sum);
					}
				}
			}
		}
		List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		// Most frequent first, with ties ordered by the gram, so the ranks do not depend on hash
		// order.
		sorted.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
		// Only the top 400 grams get a rank.
		for (int i = 0; i < sorted.size() && i < SIZE; i++) {
			ranks.put(sorted.get(i).getKey(), i);
		}
	}

	public boolean isEmpty() {
		return ranks.isEmpty();
	}

	/**
	 * @return the mean distance of the ranks of the sample's n-grams from their ranks here; an
	 *         n-gram missing here counts the greatest distance
	 */
	public double distance(Profile sample) {
		if (sample.ranks.isEmpty()) {
			return SIZE;
		}
		long sum = 0;
		for (Map.Entry<String, Integer> gram : sample.ranks.entrySet()) {
			Integer rank = ranks.get(gram.getKey());
			// A gram ranked here differs by at most 399, and a missing one counts 400, so the mean
			// lies in 0 to 400.
			sum += rank == null ? SIZE : Math.abs(rank - gram.getValue());
		}
		return (double) sum / sample.ranks.size();
	}
}

package pl.edu.raldatia.synat.asr.datastructures;

import java.util.Vector;

/**
 * Words aligned with the audio: each with its first and last frame and its score.
 */
public class AlignedSequence {

	public Vector<AlignedWord> sequence = new Vector<AlignedWord>();

	public static class AlignedWord {
		public int start;
		/**
		 * This is the last frame, inclusive: JuliusSentence counts the next segment from end + 1.
		 */
		public int end;
		public double score;
		public String word;

		public AlignedWord(int start, int end, double score, String word) {
			this.start = start;
			this.end = end;
			this.score = score;
			this.word = word;
		}
	}
}

package pl.edu.raldatia.synat.asr.kaldi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the words of the results the Kaldi online audio server sends: a header line
 * "RESULT:NUM=n,FORMAT=WSE,..." followed by n lines "word,start,end" (seconds); "RESULT:DONE"
 * ends the output.
 */
public class OutputProcess {

	public List<Word> words = new ArrayList<Word>();

	private int expected;

	private boolean done;

	public static class Word {
		public String word;
		public float start;
		public float end;

		public Word(String word, float start, float end) {
			this.word = word;
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * Takes one line of the server's output.
	 */
	public void process(String line) {
		line = line.trim();
		// DONE is checked before the general "RESULT:" prefix, which it also starts with.
		if (line.equals("RESULT:DONE")) {
			done = true;
		} else if (line.startsWith("RESULT:")) {
			// Each header resets the count, so a header without NUM= expects no word lines.
			expected = 0;
			for (String field : line.substring("RESULT:".length()).split(",")) {
				if (field.startsWith("NUM=")) {
					expected = Integer.parseInt(field.substring(4));
				}
			}
		} else if (expected > 0) {
			// Every line after a header counts against NUM, even one that yields no word.
			expected--;
			String[] f = line.split(",");
			if (f.length >= 3) {
				words.add(new Word(f[0], Float.parseFloat(f[1]), Float.parseFloat(f[2])));
			} else if (f.length == 1 && !f[0].isEmpty()) {
				// A line holding only the word gets start and end times of 0.
				words.add(new Word(f[0], 0, 0));
			}
		}
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Ends the collection: a result cut short leaves the words it gave.
	 */
	@Override
	public void finalize() throws IOException {
		expected = 0;
	}
}

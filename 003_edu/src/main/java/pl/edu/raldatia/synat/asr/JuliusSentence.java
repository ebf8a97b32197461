package pl.edu.raldatia.synat.asr;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.raldatia.synat.asr.datastructures.AlignedSequence;

/**
 * A sentence recognized by Julius, read from its output: the words ("sentence1:" line, without
 * the silence marks) and the forced word alignment, in frames from the start of the sentence's
 * segment; the segment starts time_offset frames into the input (the segments follow one another).
 */
public class JuliusSentence {

	/**
	 * This matches the recognized words; group 1 still holds the <s> and </s> marks.
	 */
	private static final Pattern SENTENCE = Pattern.compile("sentence1:\\s*(.*)");

	/**
	 * A word line such as "[   0  12]  -250.5  word" gives start 0, end 12, score -250.5 and word
	 * "word".
	 */
	private static final Pattern WORD = Pattern.compile("\\[\\s*(\\d+)\\s+(\\d+)\\]\\s+(\\S+)\\s+(\\S+).*");

	public String sentence = "";
	public int time_offset;
	public AlignedSequence aligned = new AlignedSequence();

	public static Vector<JuliusSentence> loadFromJulius(File file) throws IOException {
		Vector<JuliusSentence> sentences = new Vector<JuliusSentence>();
		JuliusSentence current = null;
		int offset = 0;
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				Matcher m = SENTENCE.matcher(line);
				if (m.matches()) {
					if (current != null) {
						// The next segment starts one frame after the last aligned frame of this
						// one. For example, offset 0 and a last end of 149 give 150.
						offset = next(current, offset);
					}
					current = new JuliusSentence();
					current.time_offset = offset;
					current.sentence = m.group(1).replaceAll("</?s>", "").trim();
					sentences.add(current);
					continue;
				}
				m = WORD.matcher(line);
				// Word lines before the first sentence line are dropped.
				if (current != null && m.matches()) {
					current.aligned.sequence.add(new AlignedSequence.AlignedWord(Integer.parseInt(m.group(1)),
							Integer.parseInt(m.group(2)), Double.parseDouble(m.group(3)), m.group(4)));
				}
			}
		}
		return sentences;
	}

	private static int next(JuliusSentence sentence, int offset) {
		// A sentence with no aligned words leaves the offset where it was.
		return sentence.aligned.sequence.isEmpty() ? offset : offset + sentence.aligned.sequence.lastElement().end + 1;
	}
}

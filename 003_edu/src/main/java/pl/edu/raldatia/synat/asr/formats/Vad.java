package pl.edu.raldatia.synat.asr.formats;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The output of a voice activity detector: segments of the audio, one a line,
 * "start end [label]" in seconds; a segment labelled 0, sil, silence or nonspeech is not speech,
 * any other is.
 */
public class Vad {

	/**
	 * Labels are compared after lowercasing.
	 */
	private static final List<String> NON_SPEECH = Arrays.asList("0", "sil", "silence", "nonspeech", "non-speech");

	List<Event> events = new ArrayList<Event>();

	public void load(File file) throws IOException {
		events.clear();
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				// A blank line splits to one empty field and is skipped, as are lines starting
				// with #.
				if (f.length < 2 || f[0].startsWith("#")) {
					continue;
				}
				Event event = new Event();
				event.start = Double.parseDouble(f[0]);
				event.end = Double.parseDouble(f[1]);
				event.len = event.end - event.start;
				// A segment without a label counts as speech.
				event.speech = f.length < 3 || !NON_SPEECH.contains(f[2].toLowerCase());
				events.add(event);
			}
		}
	}

	/** Whether the time (seconds) falls in a speech segment widened by widen seconds on each side. */
	boolean isSpeech(double time, double widen) {
		for (Event event : events) {
			// The start is inclusive and the end exclusive after widening. For example, 1.0–2.0
			// widened by 0.25 covers 0.75 ≤ t < 2.25.
			if (event.speech && time >= event.start - widen && time < event.end + widen) {
				return true;
			}
		}
		return false;
	}
}

// Stand-in for the two speech programs that the speech to text conversion (017) runs and that no
// package serves here: the voice activity detector and the Julius recognizer. Both are launched as
// commands (settings importer.speech.vadCommand / importer.speech.juliusCommand):
//   AsrStandIn vad <input.raw> <output.vad>
//     reads 16-bit little-endian mono PCM (16 kHz) and writes the segments "start end label" in
//     seconds (label "speech" or "sil"), found from the energy of 10 ms frames (a frame is speech
//     when its RMS passes a tenth of the loudest frame's and 100).
//   AsrStandIn julius -C <jconf> -filelist <file.scp>
//     for each WAV named in the file list, writes Julius's output (with "-outfile" in the jconf, to
//     the WAV's name with ".out", as Julius does; else to standard output): one sentence and its
//     forced alignment in 10 ms frames. It recognizes nothing: the words are placeholders, one per
//     speech segment found from the energy as above ("segment1", "segment2", ...), their score the
//     segment's mean energy in dB below full scale.
package standins.asr;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AsrStandIn {

	private static final int FRAME_MS = 10;

	public static void main(String[] args) throws IOException {
		if (args.length >= 3 && "vad".equals(args[0])) {
			vad(new File(args[1]), new File(args[2]));
		} else if (args.length >= 1 && "julius".equals(args[0])) {
			julius(Arrays.asList(args).subList(1, args.length));
		} else {
			System.err.println("usage: AsrStandIn vad <input.raw> <output.vad> | julius -C <jconf> -filelist <file.scp>");
			System.exit(2);
		}
	}

	private static void vad(File raw, File out) throws IOException {
		short[] samples = samples(ByteBuffer.wrap(Files.readAllBytes(raw.toPath())));
		double frameSeconds = FRAME_MS / 1000.0;
		StringBuilder vad = new StringBuilder();
		boolean[] speech = speechFrames(samples, 16000);
		int start = 0;
		for (int i = 1; i <= speech.length; i++) {
			if (i == speech.length || speech[i] != speech[start]) {
				vad.append(String.format(Locale.ROOT, "%.2f %.2f %s%n", start * frameSeconds, i * frameSeconds,
						speech[start] ? "speech" : "sil"));
				start = i;
			}
		}
		Files.write(out.toPath(), vad.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void julius(List<String> args) throws IOException {
		List<String> options = new ArrayList<String>();
		File fileList = null;
		for (int i = 0; i < args.size() - 1; i++) {
			if ("-C".equals(args.get(i))) {
				for (String line : Files.readAllLines(new File(args.get(++i)).toPath(), StandardCharsets.UTF_8)) {
					options.addAll(Arrays.asList(line.replaceAll("#.*", "").trim().split("\\s+")));
				}
			} else if ("-filelist".equals(args.get(i))) {
				fileList = new File(args.get(++i));
			}
		}
		if (fileList == null) {
			throw new IllegalArgumentException("no -filelist given");
		}
		for (String line : Files.readAllLines(fileList.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			File wav = new File(line.trim());
			String output = recognize(wav);
			if (options.contains("-outfile")) {
				File out = new File(wav.getParentFile(), wav.getName().replaceAll("\\.[^.]*$", "") + ".out");
				Files.write(out.toPath(), output.getBytes(StandardCharsets.UTF_8));
			} else {
				PrintStream stdout = System.out;
				stdout.print(output);
			}
		}
	}

	/** The Julius output for a WAV file (PCM 16 bit, mono): one word a speech segment. */
	private static String recognize(File wav) throws IOException {
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int rate = 16000;
		data.position(12);
		while (data.remaining() >= 8) {
			String id = new String(new byte[] { data.get(), data.get(), data.get(), data.get() }, StandardCharsets.US_ASCII);
			int size = data.getInt();
			if ("fmt ".equals(id)) {
				rate = data.getInt(data.position() + 4);
			} else if ("data".equals(id)) {
				data.limit(Math.min(data.limit(), data.position() + size));
				break;
			}
			data.position(data.position() + size + (size & 1));
		}
		short[] samples = samples(data.slice());
		boolean[] speech = speechFrames(samples, rate);
		int frameLength = rate * FRAME_MS / 1000;
		List<int[]> segments = new ArrayList<int[]>();
		for (int i = 0; i < speech.length; i++) {
			if (speech[i] && (i == 0 || !speech[i - 1])) {
				segments.add(new int[] { i, i });
			}
			if (speech[i]) {
				segments.get(segments.size() - 1)[1] = i;
			}
		}
		int last = Math.max(0, speech.length - 1);
		StringBuilder sentence = new StringBuilder("sentence1: <s>");
		StringBuilder alignment = new StringBuilder();
		int from = 0;
		if (segments.isEmpty() || segments.get(0)[0] > 0) {
			int to = segments.isEmpty() ? last : segments.get(0)[0] - 1;
			alignment.append(word(from, to, score(samples, from, to, frameLength), "<s>"));
			from = to + 1;
		}
		for (int s = 0; s < segments.size(); s++) {
			int to = s + 1 < segments.size() ? segments.get(s + 1)[0] - 1 : segments.get(s)[1];
			String word = "segment" + (s + 1);
			sentence.append(' ').append(word);
			alignment.append(word(from, to, score(samples, segments.get(s)[0], segments.get(s)[1], frameLength), word));
			from = to + 1;
		}
		if (from <= last) {
			alignment.append(word(from, last, score(samples, from, last, frameLength), "</s>"));
		}
		return sentence.append(" </s>\n=== begin forced alignment ===\n id: from  to    n_score    unit\n")
				.append(" ----------------------------------------\n").append(alignment)
				.append("=== end forced alignment ===\n").toString();
	}

	private static String word(int from, int to, double score, String word) {
		return String.format(Locale.ROOT, "[%4d %4d]  %.6f  %s\n", from, to, score, word);
	}

	/** Mean energy of the frames from..to in dB below full scale (silence: -96). */
	private static double score(short[] samples, int from, int to, int frameLength) {
		double sum = 0;
		int n = 0;
		for (int i = from * frameLength; i < Math.min(samples.length, (to + 1) * frameLength); i++, n++) {
			sum += (double) samples[i] * samples[i];
		}
		double energy = n == 0 ? 0 : sum / n / (32768.0 * 32768.0);
		return energy <= 0 ? -96.0 : Math.max(-96.0, 10 * Math.log10(energy));
	}

	private static boolean[] speechFrames(short[] samples, int rate) {
		int frameLength = rate * FRAME_MS / 1000;
		double[] rms = new double[(samples.length + frameLength - 1) / frameLength];
		double loudest = 0;
		for (int f = 0; f < rms.length; f++) {
			double sum = 0;
			int end = Math.min(samples.length, (f + 1) * frameLength);
			for (int i = f * frameLength; i < end; i++) {
				sum += (double) samples[i] * samples[i];
			}
			rms[f] = Math.sqrt(sum / (end - f * frameLength));
			loudest = Math.max(loudest, rms[f]);
		}
		boolean[] speech = new boolean[rms.length];
		for (int f = 0; f < rms.length; f++) {
			speech[f] = rms[f] > Math.max(100, loudest / 10);
		}
		return speech;
	}

	private static short[] samples(ByteBuffer data) {
		data.order(ByteOrder.LITTLE_ENDIAN);
		short[] samples = new short[data.remaining() / 2];
		data.asShortBuffer().get(samples);
		return samples;
	}
}

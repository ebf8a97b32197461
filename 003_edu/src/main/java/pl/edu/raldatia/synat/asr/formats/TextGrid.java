/*
 * Builds a Praat TextGrid of interval tiers in memory and writes it in the long text format.
 * addSegment appends a timed text to a tier, first creating empty tiers up to the given index.
 * write takes the largest segment end as the overall end. For each tier, intervals() fills the
 * gaps with empty intervals and pads the tier to that end, so every tier spans 0 to the same xmax.
 * Times are printed with three decimals.
 */
package pl.edu.raldatia.synat.asr.formats;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A Praat TextGrid of interval tiers, written in the long text format; the gaps between the
 * segments of a tier become empty intervals.
 */
public class TextGrid {

	public List<Tier> tiers = new ArrayList<Tier>();

	public static class Tier {
		public String name = "";
		/**
		 * Parallel lists: times.get(i) holds {start, end} of texts.get(i).
		 */
		public List<double[]> times = new ArrayList<double[]>();
		public List<String> texts = new ArrayList<String>();
	}

	public void addSegment(int tier, double start, double end, String text) {
		while (tiers.size() <= tier) {
			tiers.add(new Tier());
		}
		tiers.get(tier).times.add(new double[] { start, end });
		tiers.get(tier).texts.add(text);
	}

	public void write(File file) throws IOException {
		// Stays 0 when no tier has a segment, which gives xmax = 0.
		double end = 0;
		for (Tier tier : tiers) {
			for (double[] time : tier.times) {
				end = Math.max(end, time[1]);
			}
		}
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
			out.println("File type = \"ooTextFile\"\nObject class = \"TextGrid\"\n");
			out.println("xmin = 0\nxmax = " + num(end) + "\ntiers? <exists>\nsize = " + tiers.size() + "\nitem []:");
			for (int t = 0; t < tiers.size(); t++) {
				List<String[]> intervals = intervals(tiers.get(t), end);
				out.println("    item [" + (t + 1) + "]:\n        class = \"IntervalTier\"\n        name = \"" + tiers.get(t).name + "\"");
				out.println("        xmin = 0\n        xmax = " + num(end) + "\n        intervals: size = " + intervals.size());
				for (int i = 0; i < intervals.size(); i++) {
					String[] interval = intervals.get(i);
					// Quotes inside the text are doubled, the escaping the format uses inside
					// quoted strings.
					out.println("        intervals [" + (i + 1) + "]:\n            xmin = " + interval[0] + "\n            xmax = "
							+ interval[1] + "\n            text = \"" + interval[2].replace("\"", "\"\"") + "\"");
				}
			}
		}
	}

	/**
	 * Walks the segments as added, with at as the end covered so far. For example, segments [1,2]
	 * and [1.5,3] with end 4 give empty [0,1], then [1,2], then [2,3] with its start clipped to
	 * at, then empty [3,4]. Unsorted segments give intervals out of time order.
	 */
	private static List<String[]> intervals(Tier tier, double end) {
		List<String[]> result = new ArrayList<String[]>();
		double at = 0;
		for (int i = 0; i < tier.times.size(); i++) {
			double[] time = tier.times.get(i);
			if (time[0] > at) {
				result.add(new String[] { num(at), num(time[0]), "" });
			}
			result.add(new String[] { num(Math.max(at, time[0])), num(time[1]), tier.texts.get(i) });
			at = Math.max(at, time[1]);
		}
		if (at < end) {
			result.add(new String[] { num(at), num(end), "" });
		}
		return result;
	}

	/**
	 * Locale.ROOT keeps the decimal point a dot whatever the default locale, so 1.5 prints as
	 * 1.500.
	 */
	private static String num(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}
}

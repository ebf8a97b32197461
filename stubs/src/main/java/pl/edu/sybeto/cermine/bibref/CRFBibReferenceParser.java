// Stand-in for the maker's metadata extraction library, which can't be had here. Its trained model
// is not to be had either, so this parser reads a reference by rules: DOI, year, pages and
// volume(number) by their patterns (else the volume: the source's first other number); the authors
// up to the first ':' or sentence end that is not an initial, then the title to the next sentence
// end, then the journal up to its numbers.
package pl.edu.sybeto.cermine.bibref;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.cermine.bibref.model.BibEntry;
import pl.edu.sybeto.cermine.exception.AnalysisException;

public class CRFBibReferenceParser {

	private static final CRFBibReferenceParser INSTANCE = new CRFBibReferenceParser();

	private static final Pattern DOI = Pattern.compile("10\\.\\d{4,9}/[^\\s,;]+[^\\s,;.)]");
	private static final Pattern YEAR = Pattern.compile("\\b(1[5-9]\\d\\d|20\\d\\d)[a-z]?\\b");
	private static final Pattern PAGES = Pattern.compile("(?:pp?\\.\\s*)?\\b(\\d+)\\s*[-\u2013\u2014]+\\s*(\\d+)\\b");
	private static final Pattern VOLUME = Pattern.compile("\\b(\\d+)\\s*\\((\\d+)\\)");
	private static final Pattern NUMBER = Pattern.compile("\\b(\\d+)\\b");
	/** The end of a sentence: not after an initial (one capital letter). */
	private static final Pattern END = Pattern.compile("(?<!\\b\\p{Lu})[.:]\\s+|\\s+\\((?=\\d{4}\\))");
	private static final Pattern INITIALS = Pattern.compile("^(\\p{Lu}\\.\\s*-?)+$");

	public static CRFBibReferenceParser getInstance() {
		return INSTANCE;
	}

	public BibEntry parseBibReference(String text) throws AnalysisException {
		if (text == null || text.trim().isEmpty()) {
			throw new AnalysisException("Empty reference");
		}
		String s = text.trim().replaceAll("\\s+", " ");
		BibEntry entry = new BibEntry(s);
		Matcher m = DOI.matcher(s);
		if (m.find()) {
			entry.addField("doi", m.group());
			s = s.substring(0, m.start()).replaceAll("(?i)\\s*(doi:?|https?://(dx\\.)?doi\\.org/)\\s*$", "");
		}
		Matcher end = END.matcher(s);
		int authorsEnd = end.find() ? end.start() : s.length();
		for (String author : splitAuthors(s.substring(0, authorsEnd))) {
			entry.addField("author", author);
		}
		String rest = authorsEnd < s.length() ? s.substring(end.end()) : "";
		if ((m = YEAR.matcher(s)).find()) {
			entry.addField("year", m.group(1));
		}
		rest = rest.replaceFirst("^\\(?\\d{4}[a-z]?\\)?[.:]?\\s*", "");
		Matcher titleEnd = END.matcher(rest);
		int t = titleEnd.find() ? titleEnd.start() : rest.length();
		if (t > 0) {
			entry.addField("title", rest.substring(0, t).trim());
		}
		String source = t < rest.length() ? rest.substring(titleEnd.end()).replaceFirst("^(?i)in:?\\s+", "") : "";
		Matcher digit = Pattern.compile("[,(]?\\s*(vol\\.?\\s*|pp?\\.\\s*)?\\d").matcher(source);
		String journal = (digit.find() ? source.substring(0, digit.start()) : source).replaceAll("[\\s,.;:]+$", "");
		if (!journal.isEmpty()) {
			entry.addField("journal", journal);
		}
		if ((m = VOLUME.matcher(source)).find()) {
			entry.addField("volume", m.group(1)).addField("number", m.group(2));
		} else if ((m = NUMBER.matcher(YEAR.matcher(PAGES.matcher(source).replaceFirst(" ")).replaceAll(" "))).find()) {
			entry.addField("volume", m.group(1));
		}
		if ((m = PAGES.matcher(source)).find()) {
			entry.addField("pages", m.group(1) + "--" + m.group(2));
		}
		return entry;
	}

	private static java.util.List<String> splitAuthors(String authors) {
		java.util.List<String> result = new java.util.ArrayList<String>();
		for (String group : authors.split("\\s*(;|&|\\band\\b|\\bi\\b)\\s*")) {
			String[] parts = group.split("\\s*,\\s*");
			for (int i = 0; i < parts.length; i++) {
				if (i + 1 < parts.length && INITIALS.matcher(parts[i + 1]).matches()) {
					result.add(parts[i] + ", " + parts[++i]);
				} else if (!parts[i].isEmpty() && !parts[i].matches("(?i)et al\\.?")) {
					result.add(parts[i]);
				}
			}
		}
		return result;
	}
}

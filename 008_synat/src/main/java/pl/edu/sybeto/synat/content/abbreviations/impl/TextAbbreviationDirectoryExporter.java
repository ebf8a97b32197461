/*
 * Writes and reads the tab-separated format. dump walks the directory's entries by id and writes
 * each as an E line followed by its N and K lines. restore reads lines in order, builds one entry
 * at a time and saves it when the next E line or the end of the stream arrives. So N and K lines
 * belong to the nearest E line above them, and lines before any E line, or of another kind, are
 * skipped.
 */
package pl.edu.sybeto.synat.content.abbreviations.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectory;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectoryExporter;
import pl.edu.sybeto.synat.content.abbreviations.model.Context;
import pl.edu.sybeto.synat.content.abbreviations.model.Entry;
import pl.edu.sybeto.synat.content.abbreviations.model.Name;

/**
 * Directory entries as UTF-8 text, one line a record, fields split by tabs (an empty field is
 * null): "E id type collection popularity", then the entry's names "N relation language text"
 * (the main one first) and keywords "K keyword".
 */
public class TextAbbreviationDirectoryExporter implements AbbreviationDirectoryExporter {

	@Override
	public void dump(AbbreviationDirectory directory, OutputStream stream) {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		for (UUID id : directory.getEntryIds()) {
			Entry entry = directory.getEntry(id);
			// An entry without a context is written with empty type and collection and no K lines.
			Context context = entry.getContext() == null ? new Context() : entry.getContext();
			line(out, "E", id.toString(), context.getType(), context.getCollection(), String.valueOf(entry.getPopularity()));
			name(out, entry.getMain());
			for (Name name : entry.getAlternatives()) {
				name(out, name);
			}
			if (context.getKeywords() != null) {
				for (String keyword : context.getKeywords()) {
					line(out, "K", keyword);
				}
			}
		}
		out.flush();
	}

	private static void name(PrintWriter out, Name name) {
		// restore reads the relation field back with Name.Relation.valueOf.
		line(out, "N", String.valueOf(name.getRelation()), name.getLanguage(), name.getText());
	}

	private static void line(PrintWriter out, String... fields) {
		for (int i = 0; i < fields.length; i++) {
			// Tabs and line breaks inside a value become spaces, so a value cannot split a field
			// or a line, e.g. "Acta\tMath" is written as "Acta Math"; null is written as an empty
			// field.
			out.print((i == 0 ? "" : "\t") + (fields[i] == null ? "" : fields[i].replaceAll("[\t\r\n]", " ")));
		}
		out.print('\n');
	}

	@Override
	public void restore(AbbreviationDirectory directory, InputStream stream, boolean append) {
		if (!append) {
			for (UUID id : directory.getEntryIds()) {
				directory.delete(id);
			}
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
			Entry entry = null;
			String line;
			while ((line = reader.readLine()) != null) {
				// Limit -1 keeps trailing empty fields: "N\tr\t\t" splits into ["N", "r", "", ""],
				// so f[2] and f[3] exist and value turns them into null.
				String[] f = line.split("\t", -1);
				if ("E".equals(f[0])) {
					// The previous entry is complete once a new E line appears; on the first E
					// line there is none yet and save skips the null.
					save(directory, entry);
					entry = new Entry();
					entry.setId(UUID.fromString(f[1]));
					entry.setContext(new Context());
					entry.getContext().setType(value(f[2]));
					entry.getContext().setCollection(value(f[3]));
					entry.getContext().setKeywords(new ArrayList<String>());
					entry.setAlternatives(new ArrayList<Name>());
					entry.setPopularity(Integer.parseInt(f[4]));
				} else if ("N".equals(f[0]) && entry != null) {
					Name name = new Name(value(f[3]), value(f[2]), Name.Relation.valueOf(f[1]));
					// The first N line becomes the main name, matching dump, which writes the main
					// name first; later ones become alternatives.
					if (entry.getMain() == null) {
						entry.setMain(name);
					} else {
						entry.getAlternatives().add(name);
					}
				} else if ("K".equals(f[0]) && entry != null) {
					// A keyword is taken raw, not through value, so an empty keyword stays ""
					// rather than null.
					entry.getContext().getKeywords().add(f[1]);
				}
			}
			// The last entry has no E line after it, so it is saved here.
			save(directory, entry);
		} catch (IOException | RuntimeException e) {
			// A bad UUID, number or relation, or a line with too few fields, throws a runtime
			// exception that is wrapped here together with I/O errors; entries saved before that
			// point stay saved.
			throw new GeneralBusinessException(e, "Cannot restore the abbreviation directory");
		}
	}

	private static void save(AbbreviationDirectory directory, Entry entry) {
		if (entry != null) {
			directory.saveOrUpdate(entry);
		}
	}

	private static String value(String field) {
		// Reverses dump's writing of null as an empty field.
		return field.isEmpty() ? null : field;
	}
}

// Stand-in for the tralics program (LaTeX to XML; Debian does not package it), run through stubs/src/main/sh/tralics
// as the command of eu.quavaza.tex.TexToNlm. Small on purpose: it takes the arguments TexToNlm passes
// ([-silent] [-noentnames] [-output_dir DIR] FILE.tex), reads the $...$, $$...$$ and \[...\] formulae of the file and
// writes DIR/FILE.xml: <unknown><p><formula type="inline|display"><math xmlns=MathML>...</math></formula></p></unknown>.
// LaTeX it knows: letters (mi), numbers (mn), operator characters (mo), {groups} (mrow), ^ and _ (msup, msub,
// msubsup), \frac, \sqrt, the Greek letters and a few operator commands (table below); anything else stops it with
// exit code 1.
package standins.tralics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * main finds the formulae of the file in order and gives each to a fresh instance, whose pos moves
 * through the formula as elements and atom call each other for groups, scripts and command
 * arguments; an IllegalArgumentException from any formula ends the run before the XML file is
 * written.
 */
public class TralicsStandIn {

	/**
	 * Only these three delimiters are matched, so \(...\) and math environments such as equation
	 * are dropped with the text around them, although LaTeX reads them as formulae.
	 */
	private static final Pattern FORMULA = Pattern.compile("\\$\\$(.+?)\\$\\$|\\$(.+?)\\$|\\\\\\[(.+?)\\\\\\]", Pattern.DOTALL);

	private static final Map<String, String> IDENTIFIERS = new HashMap<String, String>();

	private static final Map<String, String> OPERATORS = new HashMap<String, String>();

	static {
		String[] greek = { "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta", "iota", "kappa", "lambda",
				"mu", "nu", "xi", "omicron", "pi", "rho", "sigma", "tau", "upsilon", "phi", "chi", "psi", "omega" };
		for (int i = 0; i < greek.length; i++) {
			// the Greek small letters are U+03B1 ... U+03C9, with final sigma (U+03C2) skipped
			IDENTIFIERS.put(greek[i], String.valueOf((char) (0x3B1 + i + (i >= 17 ? 1 : 0))));
		}
		IDENTIFIERS.put("infty", "\u221E");
		OPERATORS.put("cdot", "\u22C5");
		OPERATORS.put("times", "\u00D7");
		OPERATORS.put("pm", "\u00B1");
		OPERATORS.put("leq", "\u2264");
		OPERATORS.put("geq", "\u2265");
		OPERATORS.put("neq", "\u2260");
		OPERATORS.put("sum", "\u2211");
		OPERATORS.put("int", "\u222B");
	}

	public static void main(String[] args) throws IOException {
		File outputDir = null;
		File input = null;
		for (int i = 0; i < args.length; i++) {
			if ("-output_dir".equals(args[i])) {
				outputDir = new File(args[++i]);
			} else if (!args[i].startsWith("-")) {
				input = new File(args[i]);
			}
		}
		if (input == null) {
			System.err.println("usage: tralics [-silent] [-noentnames] [-output_dir DIR] FILE.tex");
			System.exit(1);
		}
		String tex = new String(Files.readAllBytes(input.toPath()), StandardCharsets.UTF_8);
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<unknown>\n<p>");
		Matcher matcher = FORMULA.matcher(tex);
		try {
			while (matcher.find()) {
				boolean inline = matcher.group(2) != null;
				String formula = inline ? matcher.group(2) : matcher.group(1) != null ? matcher.group(1) : matcher.group(3);
				xml.append("<formula type='").append(inline ? "inline" : "display")
						.append("'><math xmlns='http://www.w3.org/1998/Math/MathML'>");
				new TralicsStandIn(formula).row(xml);
				xml.append("</math></formula>");
			}
		} catch (IllegalArgumentException e) {
			System.err.println("tralics stand-in: " + e.getMessage());
			System.exit(1);
		}
		xml.append("</p>\n</unknown>\n");
		String name = input.getName().replaceFirst("\\.tex$", "") + ".xml";
		Files.write(new File(outputDir == null ? input.getAbsoluteFile().getParentFile() : outputDir, name).toPath(),
				xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private final String tex;

	private int pos;

	private TralicsStandIn(String tex) {
		this.tex = tex;
	}

	/** The elements up to the end or a closing brace, written one after another. */
	private void row(StringBuilder out) {
		for (String element : elements()) {
			out.append(element);
		}
	}

	private List<String> elements() {
		List<String> elements = new ArrayList<String>();
		skipSpaces();
		while (pos < tex.length() && tex.charAt(pos) != '}') {
			String base = atom();
			skipSpaces();
			String sub = null;
			String sup = null;
			while (pos < tex.length() && (tex.charAt(pos) == '^' || tex.charAt(pos) == '_')) {
				char script = tex.charAt(pos++);
				skipSpaces();
				if (script == '^') {
					sup = atom();
				} else {
					sub = atom();
				}
				skipSpaces();
			}
			if (sub != null && sup != null) {
				elements.add("<msubsup>" + base + sub + sup + "</msubsup>");
			} else if (sup != null) {
				elements.add("<msup>" + base + sup + "</msup>");
			} else if (sub != null) {
				elements.add("<msub>" + base + sub + "</msub>");
			} else {
				elements.add(base);
			}
			skipSpaces();
		}
		return elements;
	}

	/** One element: a letter, a number, an operator, a command or a {group}. */
	private String atom() {
		if (pos >= tex.length()) {
			throw new IllegalArgumentException("missing argument at the end of " + tex);
		}
		char c = tex.charAt(pos);
		if (c == '{') {
			pos++;
			List<String> group = elements();
			expect('}');
			if (group.size() == 1) {
				return group.get(0);
			}
			StringBuilder row = new StringBuilder("<mrow>");
			for (String element : group) {
				row.append(element);
			}
			return row.append("</mrow>").toString();
		}
		if (Character.isDigit(c)) {
			int start = pos;
			while (pos < tex.length() && (Character.isDigit(tex.charAt(pos)) || tex.charAt(pos) == '.')) {
				pos++;
			}
			return "<mn>" + tex.substring(start, pos) + "</mn>";
		}
		if (Character.isLetter(c)) {
			pos++;
			return "<mi>" + c + "</mi>";
		}
		if (c == '\\') {
			int start = ++pos;
			while (pos < tex.length() && Character.isLetter(tex.charAt(pos))) {
				pos++;
			}
			String command = tex.substring(start, pos);
			if ("frac".equals(command)) {
				skipSpaces();
				String numerator = atom();
				skipSpaces();
				return "<mfrac>" + numerator + atom() + "</mfrac>";
			}
			if ("sqrt".equals(command)) {
				skipSpaces();
				// An optional index is not read: for \sqrt[3]{x} the '[' becomes the whole
				// radicand as an <mo>, and 3, ] and x follow as separate elements, whereas LaTeX
				// takes [3] as the index of a cube root.
				return "<msqrt>" + atom() + "</msqrt>";
			}
			if (IDENTIFIERS.containsKey(command)) {
				return "<mi>" + IDENTIFIERS.get(command) + "</mi>";
			}
			if (OPERATORS.containsKey(command)) {
				return "<mo>" + OPERATORS.get(command) + "</mo>";
			}
			throw new IllegalArgumentException("unknown command \\" + command);
		}
		if ("+-=()[]<>,/|!'*:;.".indexOf(c) >= 0) {
			pos++;
			return "<mo>" + (c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c)) + "</mo>";
		}
		throw new IllegalArgumentException("unknown character '" + c + "' in " + tex);
	}

	private void expect(char c) {
		if (pos >= tex.length() || tex.charAt(pos) != c) {
			throw new IllegalArgumentException("missing '" + c + "' in " + tex);
		}
		pos++;
	}

	private void skipSpaces() {
		while (pos < tex.length() && Character.isWhitespace(tex.charAt(pos))) {
			pos++;
		}
	}
}

// Stand-in for the MathML-to-text converter, which no registry serves: reads MathML (any number
// of <math> elements under one root) with StAX and writes it out as English words.
package cz.muni.fi.mathml.mathml2text.converter.impl;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmlParserStAX {

	/** Words before the first child, between the children, and after the last child. */
	private static final Map<String, String[]> LAYOUTS = new HashMap<String, String[]>();
	private static final Map<String, String> OPERATORS = new HashMap<String, String>();
	static {
		LAYOUTS.put("mfrac", new String[] { "fraction", "over", "end fraction" });
		LAYOUTS.put("msup", new String[] { "", "to the power of", "" });
		LAYOUTS.put("msub", new String[] { "", "sub", "" });
		LAYOUTS.put("msubsup", new String[] { "", "sub", "to the power of", "" });
		LAYOUTS.put("msqrt", new String[] { "square root of", "end root" });
		LAYOUTS.put("mroot", new String[] { "root of", "with index", "end root" });
		LAYOUTS.put("munder", new String[] { "", "under", "" });
		LAYOUTS.put("mover", new String[] { "", "over", "" });
		LAYOUTS.put("munderover", new String[] { "", "from", "to", "" });
		LAYOUTS.put("mfenced", new String[] { "left parenthesis", "comma", "right parenthesis" });
		String[] ops = { "+", "plus", "-", "minus", "\u2212", "minus", "=", "equals", "\u2260", "not equal to",
				"<", "less than", ">", "greater than", "\u2264", "less than or equal to",
				"\u2265", "greater than or equal to", "*", "times", "\u00d7", "times", "\u22c5", "times",
				"/", "divided by", "\u00f7", "divided by", "(", "left parenthesis", ")", "right parenthesis",
				"\u00b1", "plus or minus", "\u2211", "sum", "\u222b", "integral", "\u220f", "product",
				"\u221e", "infinity", "\u2208", "in", "\u2192", "tends to", "!", "factorial", ",", "comma" };
		for (int i = 0; i < ops.length; i += 2) {
			OPERATORS.put(ops[i], ops[i + 1]);
		}
	}

	public String parse(String xml, Locale locale) {
		StringBuilder out = new StringBuilder();
		Deque<int[]> children = new ArrayDeque<int[]>();
		Deque<String> names = new ArrayDeque<String>();
		StringBuilder token = new StringBuilder();
		try {
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml));
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					String name = reader.getLocalName();
					if (!names.isEmpty()) {
						int index = children.peek()[0]++;
						String[] layout = LAYOUTS.get(names.peek());
						if (layout != null && index > 0 && layout.length > 2) {
							append(out, layout[Math.min(index, layout.length - 2)]);
						}
					}
					String[] layout = LAYOUTS.get(name);
					if (layout != null) {
						append(out, layout[0]);
					}
					names.push(name);
					children.push(new int[1]);
					token.setLength(0);
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
					token.append(reader.getText());
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					String name = names.pop();
					children.pop();
					String text = token.toString().trim();
					token.setLength(0);
					if (name.equals("mo")) {
						append(out, OPERATORS.containsKey(text) ? OPERATORS.get(text) : text);
					} else if (name.equals("mi") || name.equals("mn") || name.equals("mtext") || name.equals("ms")) {
						append(out, text);
					}
					String[] layout = LAYOUTS.get(name);
					if (layout != null && layout.length > 1) {
						append(out, layout[layout.length - 1]);
					} else if (name.equals("math")) {
						append(out, ".");
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new IllegalArgumentException("Not well-formed MathML: " + e.getMessage(), e);
		}
		return out.toString();
	}

	private static void append(StringBuilder out, String words) {
		if (words.isEmpty()) {
			return;
		}
		if (out.length() > 0 && !words.equals(".")) {
			out.append(' ');
		}
		out.append(words);
	}
}

package pl.edu.sybeto.synat.content.regexp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses text with a grammar of named regular expressions, read from a resource (class path, else
 * file) of lines:
 *
 * <pre>
 * # comment
 * name = regex
 * name[type] = regex       (alternatives of one rule, tried in order; the node gets the type)
 * </pre>
 *
 * A regex refers to another rule as <code>${name}</code>, and to a list of one or more as
 * <code>${name+separator}</code> (the separator a regex without braces). The text must match the
 * start rule whole; each reference that matched becomes a field node, parsed in turn by its rule.
 */
public class RegexpParser {

	/**
	 * Group 1 is the rule name, group 2 the separator, or null without '+'. The separator ends at
	 * the first '}', so it cannot hold braces.
	 */
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{(\\w+)(?:\\+([^}]*))?\\}");

	/**
	 * Group 2 is the type, or null; the regex is the rest of the line.
	 */
	private static final Pattern LINE = Pattern.compile("(\\w+)(?:\\[(\\w+)\\])?\\s*=\\s*(.*)");

	private final Map<String, List<String[]>> rules = new LinkedHashMap<String, List<String[]>>();

	private final Map<String, String> plain = new LinkedHashMap<String, String>();

	private final Map<String, Pattern> compiled = new LinkedHashMap<String, Pattern>();

	private final String startRule;

	public RegexpParser(String resource, String startRule) throws IOException {
		this.startRule = startRule;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(resource), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				Matcher m = LINE.matcher(line);
				if (!m.matches()) {
					throw new IllegalArgumentException("Bad grammar line in " + resource + ": " + line);
				}
				// Lines of one name add alternatives in file order, the order they are tried.
				rules.computeIfAbsent(m.group(1), k -> new ArrayList<String[]>()).add(new String[] { m.group(2), m.group(3) });
			}
		}
		// Only the start rule is checked here; an unknown reference fails when first expanded.
		if (!rules.containsKey(startRule)) {
			throw new IllegalArgumentException("No rule " + startRule + " in " + resource);
		}
	}

	private static InputStream open(String resource) throws FileNotFoundException {
		// Class path names take no leading slash, so one is dropped; otherwise the name is opened
		// as a file path as given.
		InputStream stream = RegexpParser.class.getClassLoader().getResourceAsStream(resource.startsWith("/") ? resource.substring(1) : resource);
		return stream != null ? stream : new FileInputStream(resource);
	}

	/**
	 * @return the tree of the text, or null when the start rule does not match it
	 */
	public Node parse(String text) {
		// Null gives null; the text is trimmed before matching.
		return text == null ? null : parse(startRule, text.trim());
	}

	private Node parse(String rule, String text) {
		List<String[]> alternatives = rules.get(rule);
		// The first alternative that matches the whole text wins.
		for (int i = 0; i < alternatives.size(); i++) {
			Matcher m = pattern(rule, i).matcher(text);
			if (m.matches()) {
				Node node = new Node(rule, alternatives.get(i)[0], text);
				addFields(node, alternatives.get(i)[1], m);
				return node;
			}
		}
		return null;
	}

	private void addFields(Node node, String body, Matcher m) {
		Matcher ref = REFERENCE.matcher(body);
		for (int group = 0; ref.find(); group++) {
			// Groups r0, r1, ... follow the references' order in the body, as expand numbers them.
			// A reference that took no part in the match gives null and is skipped.
			String matched = m.group("r" + group);
			if (matched == null) {
				continue;
			}
			String child = ref.group(1);
			if (ref.group(2) == null) {
				add(node, parse(child, matched));
			} else {
				// Splits a list item by item: \G starts each match where the last ended, and the
				// separator is optional so the first item needs none. The item is the plain rule,
				// which adds no groups. "${num+,}" on "1,2,3" gives fields "1", "2" and "3".
				Matcher item = Pattern.compile("\\G(?:" + ref.group(2) + ")?(" + plain(child) + ")").matcher(matched);
				// Stops at the first empty match, so an item that can match nothing ends the list.
				while (item.find() && item.end() > item.start()) {
					add(node, parse(child, item.group(1)));
				}
			}
		}
	}

	/**
	 * A field whose text no alternative of its rule matches whole is left out.
	 */
	private static void add(Node node, Node field) {
		if (field != null) {
			node.addField(field);
		}
	}

	/** The pattern of one alternative, its references as groups "r0", "r1", ... */
	private synchronized Pattern pattern(String rule, int alternative) {
		// Cached per rule and alternative index, under keys like "name#0"; synchronized because
		// the caches are plain maps.
		return compiled.computeIfAbsent(rule + "#" + alternative, k -> Pattern.compile(
				expand(rules.get(rule).get(alternative)[1], true, new ArrayList<String>())));
	}

	/** The rule as one regex without groups of its own, its alternatives joined. */
	private synchronized String plain(String rule) {
		// Synchronized, since it fills the shared plain cache.
		return plain(rule, new ArrayList<String>());
	}

	private String plain(String rule, List<String> open) {
		String known = plain.get(rule);
		if (known != null) {
			return known;
		}
		if (!rules.containsKey(rule)) {
			throw new IllegalArgumentException("No rule " + rule);
		}
		// The rules being expanded now; meeting one again is a cycle, which one regex cannot
		// express, e.g. "a = x${a}".
		if (open.contains(rule)) {
			throw new IllegalArgumentException("Rule " + rule + " refers to itself");
		}
		open.add(rule);
		StringBuilder regex = new StringBuilder();
		for (String[] alternative : rules.get(rule)) {
			// Each alternative sits in (?:...) so its '|' binds no wider; types play no part in
			// plain.
			regex.append(regex.length() == 0 ? "" : "|").append("(?:").append(expand(alternative[1], false, open)).append(')');
		}
		// Removed afterwards, so a rule used twice side by side is not a cycle.
		open.remove(rule);
		plain.put(rule, regex.toString());
		return regex.toString();
	}

	private String expand(String body, boolean named, List<String> open) {
		Matcher ref = REFERENCE.matcher(body);
		StringBuffer result = new StringBuffer();
		for (int group = 0; ref.find(); group++) {
			// The referred rule is inlined whole, without groups, so inner references add no
			// numbered groups.
			String item = "(?:" + plain(ref.group(1), open) + ")";
			// A list is an item, then any number of separator and item: "${n+,}" becomes
			// (?:N)(?:(?:,)(?:N))* with N the plain rule.
			String regex = ref.group(2) == null ? item : item + "(?:(?:" + ref.group(2) + ")" + item + ")*";
			// quoteReplacement keeps '$' and '\' of the regex literal. Only top-level references
			// are named, so r0, r1, ... are unique in each pattern.
			ref.appendReplacement(result, Matcher.quoteReplacement(named ? "(?<r" + group + ">" + regex + ")" : "(?:" + regex + ")"));
		}
		ref.appendTail(result);
		return result.toString();
	}
}

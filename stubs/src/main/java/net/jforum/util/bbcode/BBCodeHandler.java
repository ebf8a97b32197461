// Stand-in for JForum 2, which no registry serves: the BBCode tags and the HTML each becomes.
package net.jforum.util.bbcode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * toHtml applies each regex that parse loaded, in insertion order; before parse is called, text
 * comes back unchanged.
 */
public class BBCodeHandler {

	private final Map<String, String> tags = new LinkedHashMap<String, String>();

	/** Loads the tags. */
	public BBCodeHandler parse() {
		tags.put("(?is)\\[b\\](.*?)\\[/b\\]", "<b>$1</b>");
		tags.put("(?is)\\[i\\](.*?)\\[/i\\]", "<i>$1</i>");
		tags.put("(?is)\\[u\\](.*?)\\[/u\\]", "<u>$1</u>");
		tags.put("(?is)\\[code\\](.*?)\\[/code\\]", "<pre>$1</pre>");
		tags.put("(?is)\\[quote\\](.*?)\\[/quote\\]", "<blockquote>$1</blockquote>");
		tags.put("(?is)\\[url\\](https?://[^\\[\"]*?)\\[/url\\]", "<a href=\"$1\">$1</a>");
		tags.put("(?is)\\[url=(https?://[^\\]\"]*?)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>");
		tags.put("(?is)\\[img\\](https?://[^\\[\"]*?)\\[/img\\]", "<img src=\"$1\"/>");
		return this;
	}

	public String toHtml(String text) {
		for (Map.Entry<String, String> tag : tags.entrySet()) {
			text = text.replaceAll(tag.getKey(), tag.getValue());
		}
		return text;
	}
}

package pl.edu.sybeto.synat.portal.model.general;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTML meta headers of a page, in the order they are added: {@code <meta name=...>} and
 * {@code <meta property=...>} entries with their content.
 */
public class HtmlMetaHeaders {

	private final List<String[]> headers = new ArrayList<String[]>();

	public HtmlMetaHeaders addMetadataName(String name, String content) {
		// Each entry holds the attribute, its value and the content, e.g. {"name", "description",
		// "About"}.
		headers.add(new String[] { "name", name, content });
		return this;
	}

	public HtmlMetaHeaders addMetadataProperty(String property, String content) {
		headers.add(new String[] { "property", property, content });
		return this;
	}

	public HtmlMetaHeaders join(HtmlMetaHeaders other) {
		// The other's entries are appended after these and shared, not copied. The other object is
		// left unchanged.
		headers.addAll(other.headers);
		return this;
	}

	/**
	 * @return entries of three values: the attribute ("name" or "property"), its value, the content
	 */
	public List<String[]> getHeaders() {
		return headers;
	}
}

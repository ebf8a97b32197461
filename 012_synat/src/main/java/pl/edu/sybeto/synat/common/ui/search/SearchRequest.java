package pl.edu.sybeto.synat.common.ui.search;

import java.util.Map;

/** A search as the user asked it: the scheme it runs in and its paging and other properties. */
public interface SearchRequest {
	String getSearchScheme();

	/**
	 * Properties are strings; getProperties gives all of them by key.
	 */
	String getProperty(String key);

	void setProperty(String key, String value);

	Map<String, String> getProperties();
}

package pl.edu.sybeto.synat.ui.search;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;

/**
 * A search as the user asked it: the scheme, the conditions on fields and the properties (paging
 * and the like).
 */
public interface SearchRequest {

	String getSearchScheme();

	void setSearchScheme(String searchScheme);

	/**
	 * Property values are plain strings; getProperties gives them all by key.
	 */
	String getProperty(String key);

	void setProperty(String key, String value);

	Map<String, String> getProperties();

	List<FieldCondition> getFields();
}

package pl.edu.sybeto.synat.portal.services.search;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * The words of the search phrase language in each language: the logical and relational operators
 * (by language code, e.g. "en"), the field names users type for index fields (typed name -> index
 * field) and the values they type for index values (index field -> typed value -> index value).
 */
public class LocalizedQueryElements {

	public static enum QueryLogicalOperators {
		AND, OR, NOT
	}

	public static enum QueryRelationalOperators {
		EQUAL, DIFFERENT, GREATER, LESS
	}

	/**
	 * Every map starts empty, so lookups return null instead of throwing before a setter runs.
	 * Each setter keeps the very map it is given.
	 */
	private Map<String, String> fieldNames = Collections.emptyMap();

	private Map<String, Map<String, String>> fieldValues = Collections.emptyMap();

	private Map<String, Map<QueryLogicalOperators, String>> logicalOperators = Collections.emptyMap();

	private Map<String, Map<QueryRelationalOperators, String>> relationalOperators = Collections.emptyMap();

	/** The operator word in the language of the locale, or null when it has none. */
	public String getLogicalOperator(QueryLogicalOperators operator, Locale locale) {
		// Only the language of the locale counts, so "en_GB" and "en_US" share one set of words. A
		// null locale throws.
		Map<QueryLogicalOperators, String> words = logicalOperators.get(locale.getLanguage());
		return words == null ? null : words.get(operator);
	}

	/** The operator sign in the language of the locale, or null when it has none. */
	public String getRelationalOperator(QueryRelationalOperators operator, Locale locale) {
		// Works like the logical lookup: a language with no entry gives null, which callers must
		// handle.
		Map<QueryRelationalOperators, String> signs = relationalOperators.get(locale.getLanguage());
		return signs == null ? null : signs.get(operator);
	}

	public Map<String, String> getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(Map<String, String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	public Map<String, Map<String, String>> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Map<String, String>> fieldValues) {
		this.fieldValues = fieldValues;
	}

	public Map<String, Map<QueryLogicalOperators, String>> getLogicalOperators() {
		return logicalOperators;
	}

	public void setLogicalOperators(Map<String, Map<QueryLogicalOperators, String>> logicalOperators) {
		this.logicalOperators = logicalOperators;
	}

	public Map<String, Map<QueryRelationalOperators, String>> getRelationalOperators() {
		return relationalOperators;
	}

	public void setRelationalOperators(Map<String, Map<QueryRelationalOperators, String>> relationalOperators) {
		this.relationalOperators = relationalOperators;
	}
}

package pl.edu.sybeto.synat.portal.services.search.model;

/**
 * Role of a condition in a search request: a criterion the user searches by, or a filter that
 * narrows the results.
 */
public enum AdvancedFieldConditionType {
	/**
	 * Conditions made without an explicit type are CRITERION.
	 */
	CRITERION, FILTER
}

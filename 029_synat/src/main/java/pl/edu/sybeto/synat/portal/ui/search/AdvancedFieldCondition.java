/*
 * Adds to a field condition a map of nested conditions and the operator that joins them.
 */
package pl.edu.sybeto.synat.portal.ui.search;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;

/**
 * A search condition on a field, with nested conditions joined by the sub-operator.
 */
public class AdvancedFieldCondition extends FieldCondition {

	/**
	 * Keyed by the nested condition's id; LinkedHashMap keeps the insertion order, so iteration
	 * follows the order in which conditions were added.
	 */
	private Map<String, FieldCondition> subConditions = new LinkedHashMap<String, FieldCondition>();

	private String subOperator;

	/**
	 * Starts with no nested conditions and no sub-operator.
	 */
	public AdvancedFieldCondition(String fieldName, String value, String operator) {
		super(fieldName, value, operator);
	}

	/**
	 * Returns the live map, so callers add nested conditions in place.
	 */
	public Map<String, FieldCondition> getSubConditions() {
		return subConditions;
	}

	public void setSubConditions(Map<String, FieldCondition> subConditions) {
		this.subConditions = subConditions;
	}

	public String getSubOperator() {
		return subOperator;
	}

	public void setSubOperator(String subOperator) {
		this.subOperator = subOperator;
	}
}

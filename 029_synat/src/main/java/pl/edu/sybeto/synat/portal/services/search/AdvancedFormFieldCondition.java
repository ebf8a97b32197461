package pl.edu.sybeto.synat.portal.services.search;

/**
 * A condition of the advanced search form: the operator joining it to the others ("and", "or",
 * "not"), the field and its value, a String or, for a range, a String[] {from, to}.
 */
public class AdvancedFormFieldCondition {

	private final String operator;

	private final String fieldName;

	/**
	 * Either a String or, for a range, a String[] {from, to}; readers must check which. Nothing
	 * here checks it for null.
	 */
	private final Object value;

	public AdvancedFormFieldCondition(String operator, String fieldName, Object value) {
		this.operator = operator;
		this.fieldName = fieldName;
		this.value = value;
	}

	public String getOperator() {
		return operator;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Object getValue() {
		return value;
	}
}

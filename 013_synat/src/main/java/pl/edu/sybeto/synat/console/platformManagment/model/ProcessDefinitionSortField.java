/*
 * Maps a sort key string to one of the two sortable process-definition fields, falling back to a
 * default the caller chooses.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

public enum ProcessDefinitionSortField {

	ID ("flowId"),
	NAME ("flowName");
	
	private String fieldName;
	
	ProcessDefinitionSortField(String fieldName) {
		this.fieldName = fieldName;
	}
	
	/**
	 * Matching is exact and case-sensitive, e.g. "flowName" gives NAME, while "FlowName" or null
	 * gives defaultField.
	 */
	public static ProcessDefinitionSortField fromString(String fieldName, ProcessDefinitionSortField defaultField) {
		if (fieldName == null) {
			return defaultField;
		}
		
		for (ProcessDefinitionSortField field : values()) {
			if (field.fieldName.equals(fieldName)) {
				return field;
			}
		}
		
		return defaultField;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
}

/*
 * Sort keys for service lists, each tied to the property name that requests use.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

public enum ServiceSortField {

	GLOBAL_ID ("globalId"),
	ID ("id"),
	TYPE ("type"),
	VERSION ("version"),
	STATUS ("status");

	private String fieldName;

	ServiceSortField(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Needs an exact, case-sensitive match: "status" gives STATUS, while "Status", an unknown name
	 * or null gives defaultField.
	 */
	public static ServiceSortField fromString(String fieldName, ServiceSortField defaultField) {
		if (fieldName == null) {
			return defaultField;
		}

		for (ServiceSortField field : values()) {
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

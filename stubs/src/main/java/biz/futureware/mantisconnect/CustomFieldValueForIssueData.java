// Stand-in for the MantisConnect client library, which no registry serves: the value of one custom field of an issue.
package biz.futureware.mantisconnect;

import java.io.Serializable;

public class CustomFieldValueForIssueData implements Serializable {

	private ObjectRef field;
	private String value;

	public CustomFieldValueForIssueData() {
	}

	public CustomFieldValueForIssueData(ObjectRef field, String value) {
		this.field = field;
		this.value = value;
	}

	public ObjectRef getField() {
		return field;
	}

	public void setField(ObjectRef field) {
		this.field = field;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

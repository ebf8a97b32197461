// Stand-in for the MantisConnect client library, which no registry serves: a Mantis issue.
package biz.futureware.mantisconnect;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Only these fields are kept here. The library's IssueData also carries others, such as reporter,
 * status, priority and severity, which this stub lacks.
 */
public class IssueData implements Serializable {

	private BigInteger id;
	private ObjectRef project;
	private String category;
	private String summary;
	private String description;
	private AccountData handler;
	private Calendar date_submitted;
	private IssueNoteData[] notes;
	private CustomFieldValueForIssueData[] custom_fields;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public ObjectRef getProject() {
		return project;
	}

	public void setProject(ObjectRef project) {
		this.project = project;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AccountData getHandler() {
		return handler;
	}

	public void setHandler(AccountData handler) {
		this.handler = handler;
	}

	public Calendar getDate_submitted() {
		return date_submitted;
	}

	public void setDate_submitted(Calendar date_submitted) {
		this.date_submitted = date_submitted;
	}

	public IssueNoteData[] getNotes() {
		return notes;
	}

	public void setNotes(IssueNoteData[] notes) {
		this.notes = notes;
	}

	public CustomFieldValueForIssueData[] getCustom_fields() {
		return custom_fields;
	}

	public void setCustom_fields(CustomFieldValueForIssueData[] custom_fields) {
		this.custom_fields = custom_fields;
	}
}

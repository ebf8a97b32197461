// Stand-in for the MantisConnect client library, which no registry serves: a note (reply) of an issue.
package biz.futureware.mantisconnect;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * The library's note also carries a view_state reference, which this stub lacks.
 */
public class IssueNoteData implements Serializable {

	private BigInteger id;
	private BigInteger bug_id;
	private AccountData reporter;
	private String text;
	private Calendar date_submitted;
	private Calendar last_modified;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public BigInteger getBug_id() {
		return bug_id;
	}

	public void setBug_id(BigInteger bug_id) {
		this.bug_id = bug_id;
	}

	public AccountData getReporter() {
		return reporter;
	}

	public void setReporter(AccountData reporter) {
		this.reporter = reporter;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Calendar getDate_submitted() {
		return date_submitted;
	}

	public void setDate_submitted(Calendar date_submitted) {
		this.date_submitted = date_submitted;
	}

	public Calendar getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(Calendar last_modified) {
		this.last_modified = last_modified;
	}
}

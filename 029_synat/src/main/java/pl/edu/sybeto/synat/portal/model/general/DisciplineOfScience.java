package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * A discipline of science: its identifier and the message key of its name.
 */
public class DisciplineOfScience implements Serializable {

	private static final long serialVersionUID = 564868520858607723L;

	private String id;

	/**
	 * This is a message key, not display text: it has to be resolved through the localized
	 * messages.
	 */
	private String nameKey;

	public DisciplineOfScience() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}
}

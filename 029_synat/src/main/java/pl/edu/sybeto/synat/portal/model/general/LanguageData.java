package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * A language of the data, with its code and display name.
 */
public class LanguageData implements Serializable {

	private static final long serialVersionUID = 682975389636067038L;

	private String id;

	private String name;

	public LanguageData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

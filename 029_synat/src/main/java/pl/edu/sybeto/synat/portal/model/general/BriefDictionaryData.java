/*
 * A mutable pair of id and display name, shared as a base by the brief data classes in this
 * package. The no-argument constructor leaves both values null until the setters fill them, while
 * the two-argument constructor sets both at once.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.io.Serializable;

/**
 * Identifier and display name of an element.
 */
public class BriefDictionaryData implements Serializable {

	private static final long serialVersionUID = 293262636724379955L;

	private String id;

	private String name;

	public BriefDictionaryData() {
	}

	public BriefDictionaryData(String id, String name) {
		this.id = id;
		this.name = name;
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

package pl.edu.sybeto.synat.logic.services.authors.pbn.beans;

import java.io.Serializable;

/**
 * An author of a work in PBN (Polska Bibliografia Naukowa).
 */
public class PbnAuthor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The author's id in PBN, the kind fetchWorks takes.
	 */
	private String pbnId;

	private String name;

	public String getPbnId() {
		return pbnId;
	}

	public void setPbnId(String pbnId) {
		this.pbnId = pbnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package pl.edu.sybeto.synat.logic.services.authors.pbn.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A work of an author in PBN: the id of its record here, its DOI and its authors in order.
 */
public class PbnWork implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bwmetaId;

	private String doi;

	/**
	 * Empty by default, so JSON without "authors" gives an empty list; an explicit null sets it to
	 * null.
	 */
	private List<PbnAuthor> authors = new ArrayList<PbnAuthor>();

	public String getBwmetaId() {
		return bwmetaId;
	}

	public void setBwmetaId(String bwmetaId) {
		this.bwmetaId = bwmetaId;
	}

	public String getDoi() {
		return doi;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public List<PbnAuthor> getAuthors() {
		return authors;
	}

	public void setAuthors(List<PbnAuthor> authors) {
		this.authors = authors;
	}
}

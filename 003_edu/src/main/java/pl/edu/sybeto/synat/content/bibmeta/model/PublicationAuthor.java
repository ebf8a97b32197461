package pl.edu.sybeto.synat.content.bibmeta.model;

import java.io.Serializable;

/**
 * An author as a reference names them: forenames (or initials), surname and the key to sort by.
 */
public class PublicationAuthor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String forenames;
	private String surname;
	private String sortKey;

	public String getForenames() {
		return forenames;
	}

	public void setForenames(String forenames) {
		this.forenames = forenames;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public String toString() {
		// Without forenames this gives the surname alone, or "null" if that is missing too. For
		// example, forenames "J." and surname "Lis" give "J. Lis".
		return forenames == null ? String.valueOf(surname) : forenames + " " + surname;
	}
}

// Stand-in for the maker's metadata tools library, which can't be had here: an author of a
// document, as an author parser gives it.
package pl.edu.sybeto.yadda.tools.metadata.model;

public class DocAuthor {

	private String surname;
	private String forenames;

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getForenames() {
		return forenames;
	}

	public void setForenames(String forenames) {
		this.forenames = forenames;
	}
}

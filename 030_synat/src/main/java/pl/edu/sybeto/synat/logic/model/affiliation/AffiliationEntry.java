/*
 * A serializable holder for one affiliation: an id and its source text, plus institution, address
 * and country parts that are stored separately and may each stay null.
 */
package pl.edu.sybeto.synat.logic.model.affiliation;

/** An affiliation of a contributor as read from its text: its id, the text and its parts. */
public class AffiliationEntry implements java.io.Serializable {
	private String id;
	private String text;
	private String institution;
	private String address;
	private String country;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public AffiliationEntry() {
	}

	/**
	 * Sets only the id and the text; institution, address and country stay null until their
	 * setters are called.
	 */
	public AffiliationEntry(String id, String text) {
		this.id = id;
		this.text = text;
	}
}

package pl.edu.sybeto.synat.logic.services.authors.orcid.beans;

/**
 * Work external identifier types of the ORCID message schema.
 */
public enum OrcidIdentifierType {

	AGR("agr"),
	ARXIV("arxiv"),
	ASIN("asin"),
	ASIN_TLD("asin-tld"),
	BIBCODE("bibcode"),
	CBA("cba"),
	CIT("cit"),
	CTX("ctx"),
	DOI("doi"),
	EID("eid"),
	ETHOS("ethos"),
	HANDLE("handle"),
	HIR("hir"),
	ISBN("isbn"),
	ISSN("issn"),
	JFM("jfm"),
	JSTOR("jstor"),
	LCCN("lccn"),
	MR("mr"),
	OCLC("oclc"),
	OL("ol"),
	OSTI("osti"),
	OTHER_ID("other-id"),
	PAT("pat"),
	PMC("pmc"),
	PMID("pmid"),
	RFC("rfc"),
	SOURCE_WORK_ID("source-work-id"),
	SSRN("ssrn"),
	URI("uri"),
	URN("urn"),
	WOSUID("wosuid"),
	ZBL("zbl");

	private final String value;

	OrcidIdentifierType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/** The constant of an ORCID schema value; IllegalArgumentException for an unknown one. */
	public static OrcidIdentifierType fromValue(String value) {
		// Exact, case-sensitive match over all 33 constants: "doi" gives DOI, while "DOI" is
		// unknown. Null matches nothing and also gets IllegalArgumentException.
		for (OrcidIdentifierType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		throw new IllegalArgumentException(value);
	}
}

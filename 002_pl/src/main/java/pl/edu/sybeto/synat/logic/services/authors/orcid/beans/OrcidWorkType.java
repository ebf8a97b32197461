/*
 * Maps each ORCID work-type schema string to a constant and back. value() gives the string, and
 * fromValue finds the constant by scanning values() in declaration order and comparing with
 * equals. The match is exact and case-sensitive, so "Book" matches nothing.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.beans;

/**
 * Work types of the ORCID message schema (work-type values).
 */
public enum OrcidWorkType {

	ARTISTIC_PERFORMANCE("artistic-performance"),
	BOOK_CHAPTER("book-chapter"),
	BOOK_REVIEW("book-review"),
	BOOK("book"),
	DICTIONARY_ENTRY("dictionary-entry"),
	DISCLOSURE("disclosure"),
	DISSERTATION("dissertation"),
	EDITED_BOOK("edited-book"),
	ENCYCLOPEDIA_ENTRY("encyclopedia-entry"),
	INVENTION("invention"),
	JOURNAL_ARTICLE("journal-article"),
	JOURNAL_ISSUE("journal-issue"),
	LECTURE_SPEECH("lecture-speech"),
	LICENSE("license"),
	MAGAZINE_ARTICLE("magazine-article"),
	MANUAL("manual"),
	NEWSLETTER_ARTICLE("newsletter-article"),
	NEWSPAPER_ARTICLE("newspaper-article"),
	ONLINE_RESOURCE("online-resource"),
	OTHER("other"),
	PATENT("patent"),
	REGISTERED_COPYRIGHT("registered-copyright"),
	REPORT("report"),
	RESEARCH_TECHNIQUE("research-technique"),
	RESEARCH_TOOL("research-tool"),
	SPIN_OFF_COMPANY("spin-off-company"),
	STANDARDS_AND_POLICY("standards-and-policy"),
	SUPERVISED_STUDENT_PUBLICATION("supervised-student-publication"),
	TECHNICAL_STANDARD("technical-standard"),
	TEST("test"),
	TRANSLATION("translation"),
	WEBSITE("website"),
	WORKING_PAPER("working-paper"),
	/**
	 * These constants sit after the alphabetical run, so declaration order is not alphabetical;
	 * values() and ordinal follow declaration order.
	 */
	CONFERENCE_ABSTRACT("conference-abstract"),
	CONFERENCE_PAPER("conference-paper"),
	CONFERENCE_POSTER("conference-poster"),
	DATA_SET("data-set");

	private final String value;

	OrcidWorkType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/** The constant of an ORCID schema value; IllegalArgumentException for an unknown one. */
	public static OrcidWorkType fromValue(String value) {
		// A linear scan over 37 constants; for "book" it stops at BOOK on the fourth check.
		for (OrcidWorkType type : values()) {
			// Calling equals on the constant's value means a null argument matches nothing and
			// falls through to IllegalArgumentException instead of throwing NullPointerException.
			if (type.value.equals(value)) {
				return type;
			}
		}
		throw new IllegalArgumentException(value);
	}
}

package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElementType;

/** Identifies what a licensed collection holds: an ISSN, an ISBN or a data set, by value. */
public class CollectionElementIdentifier implements java.io.Serializable {
	private final CollectionElementType type;

	private final String value;

	/** ISSNs and ISBNs are kept without hyphens and spaces and in upper case, so "1234-567x" equals "1234567X". */
	public CollectionElementIdentifier(CollectionElementType type, String value) {
		this.type = type;
		// DATASET values and null are kept as given. Root locale keeps upper-casing independent of
		// the default locale, as with the Turkish dotless i.
		this.value = value == null || type == CollectionElementType.DATASET ? value : value.replaceAll("[\\s-]", "").toUpperCase(java.util.Locale.ROOT);
	}

	public CollectionElementType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		// Compares type and the normalised value, matching hashCode, so ISSNs differing only in
		// hyphens or case are equal.
		return o instanceof CollectionElementIdentifier && type == ((CollectionElementIdentifier) o).type
				&& java.util.Objects.equals(value, ((CollectionElementIdentifier) o).value);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(type, value);
	}

	@Override
	public String toString() {
		return type + ":" + value;
	}
}

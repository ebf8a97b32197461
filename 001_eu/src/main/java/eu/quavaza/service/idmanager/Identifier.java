/*
 * Value object of an identifier's type and value. Equality covers both fields, so identifiers work
 * as hash-set members, as in IdentifierSet.
 */
package eu.quavaza.service.idmanager;

import java.io.Serializable;

/**
 * An identifier: its type and value.
 */
public class Identifier implements Serializable {

	private static final long serialVersionUID = 1L;

	final String type;
	private final String value;

	public Identifier(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Identifier)) {
			return false;
		}
		Identifier other = (Identifier) o;
		return eq(type, other.type) && eq(value, other.value);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Either field may be null. A null field hashes as 0, and equals treats two nulls as
		// matching.
		return 31 * (type == null ? 0 : type.hashCode()) + (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		// Prints as type:value, for example doi:10.1000/x. A null part prints as null.
		return type + ":" + value;
	}
}

/*
 * Immutable, serializable pairing of a user field with a value. Equality is by value, so identical
 * conditions match each other in hash-based collections.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model.search;

import java.io.Serializable;

/**
 * Condition on a field of users: the field contains the value.
 */
public class UserFilterCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final UserField field;

	private final String value;

	public UserFilterCondition(UserField field, String value) {
		this.field = field;
		this.value = value;
	}

	public UserField getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Mixes the field's enum hash with the value's hash, with a null value counting as 0. A
		// null field throws NullPointerException here.
		return 31 * field.hashCode() + (value == null ? 0 : value.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserFilterCondition)) {
			return false;
		}
		UserFilterCondition other = (UserFilterCondition) obj;
		// Fields compare by identity, as enum constants do; values compare by equals, and two
		// nulls count as equal.
		return field == other.field && (value == null ? other.value == null : value.equals(other.value));
	}
}

/*
 * Pairs a value with the string key it is ordered by. toString shows only the value, giving "null"
 * for a null value through String.valueOf.
 */
package pl.edu.sybeto.synat.api.services.common;

import java.io.Serializable;

/**
 * Value with the key it is sorted by.
 */
public class Sortable<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T value;

	private final String sortKey;

	public Sortable(T value, String sortKey) {
		this.value = value;
		this.sortKey = sortKey;
	}

	public T getValue() {
		return value;
	}

	public String getSortKey() {
		return sortKey;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}

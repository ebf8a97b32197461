// Stand-in for the maker's repository services library, which can't be had here: one part of a catalog object (a metadata record of one type); parts are equal
// when their types are.
package pl.edu.sybeto.yadda.service2;

import java.util.Date;

public class CatalogObjectPart<T> {

	private final String type;
	private final Date timestamp;
	private final T data;

	public CatalogObjectPart(String type, T data) {
		this(type, null, data);
	}

	public CatalogObjectPart(String type, Date timestamp, T data) {
		this.type = type;
		this.timestamp = timestamp;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public T getData() {
		return data;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CatalogObjectPart && type.equals(((CatalogObjectPart<?>) o).type);
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}
}

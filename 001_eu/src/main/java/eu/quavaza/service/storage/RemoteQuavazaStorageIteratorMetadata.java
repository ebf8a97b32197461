package eu.quavaza.service.storage;

import java.io.Serializable;

/**
 * The token of a remote iteration over item records and, when known, the number of records.
 */
public class RemoteQuavazaStorageIteratorMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	/**
	 * Integer, so an unknown count can stay null; callers must check before unboxing.
	 */
	private Integer count;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}

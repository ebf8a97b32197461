/*
 * Immutable pair of a domain and an id within it; toString joins them with a colon, so domain "d"
 * and id "1" give "d:1".
 */
package pl.edu.sybeto.synat.content.bibmeta.model;

import java.io.Serializable;

/**
 * An identifier of a publication in a domain (e.g. "bwmeta1.id-class.DOI").
 */
public class PublicationId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String domain;
	private final String id;

	public PublicationId(String domain, String id) {
		this.domain = domain;
		this.id = id;
	}

	public String getDomain() {
		return domain;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return domain + ":" + id;
	}
}

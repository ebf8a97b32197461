/*
 * Wraps the list of matched publications; the constructor keeps the given list itself, so later
 * changes to it show through getItems.
 */
package pl.edu.sybeto.synat.content.bibmeta.index.model;

import java.io.Serializable;
import java.util.List;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * The publications found for a query.
 */
public class BibMetaSearchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<PublicationMetadata> items;

	public BibMetaSearchResult(List<PublicationMetadata> items) {
		this.items = items;
	}

	public List<PublicationMetadata> getItems() {
		return items;
	}
}

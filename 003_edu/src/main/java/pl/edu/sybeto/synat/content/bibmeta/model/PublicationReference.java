/*
 * Pairs a reference's original text with the metadata parsed from it; parsed stays null until set,
 * and this class does not keep the two fields consistent.
 */
package pl.edu.sybeto.synat.content.bibmeta.model;

import java.io.Serializable;

/**
 * A reference as written and the metadata read from it.
 */
public class PublicationReference implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private PublicationMetadata parsed;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public PublicationMetadata getParsed() {
		return parsed;
	}

	public void setParsed(PublicationMetadata parsed) {
		this.parsed = parsed;
	}
}

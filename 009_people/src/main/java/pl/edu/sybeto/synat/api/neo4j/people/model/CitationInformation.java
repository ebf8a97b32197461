/*
 * Serializable value describing one citation: the id of the citing document, the id of the cited
 * one and the citation's type. All three fields are final and set only by the constructor.
 */
package pl.edu.sybeto.synat.api.neo4j.people.model;

import java.io.Serializable;

/**
 * Citation: the citing and the cited document, and the type of citation.
 */
public class CitationInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sourceDocumentId;

	private final String targetDocumentId;

	private final CitationType citationType;

	/**
	 * No argument is checked, so null ids or a null type are stored as given.
	 */
	public CitationInformation(String sourceDocumentId, String targetDocumentId, CitationType citationType) {
		this.sourceDocumentId = sourceDocumentId;
		this.targetDocumentId = targetDocumentId;
		this.citationType = citationType;
	}

	public String getSourceDocumentId() {
		return sourceDocumentId;
	}

	public String getTargetDocumentId() {
		return targetDocumentId;
	}

	public CitationType getCitationType() {
		return citationType;
	}
}

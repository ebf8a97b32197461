package pl.edu.sybeto.synat.services.process.index.model.similarity;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;

/**
 * A node of the people graph with the contents similar to it.
 */
public class SimilarContentItem {

	private final String sourceNodeId;
	/**
	 * Final and without setter: filled only through the live list the getter returns.
	 */
	private final List<SimilarContent> similarContents = new ArrayList<SimilarContent>();

	public SimilarContentItem(String sourceNodeId) {
		this.sourceNodeId = sourceNodeId;
	}

	public String getSourceNodeId() {
		return sourceNodeId;
	}

	public List<SimilarContent> getSimilarContents() {
		return similarContents;
	}
}

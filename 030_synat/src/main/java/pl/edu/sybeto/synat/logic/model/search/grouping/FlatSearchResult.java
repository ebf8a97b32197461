/*
 * Holds one hit as plain strings and a float score, the form that FlatSearchResultTransformer
 * fills from a simulation hit. The contributor names start as an empty list that callers append
 * to. setContributors stores whatever is given, null included, and score is zero until set.
 */
package pl.edu.sybeto.synat.logic.model.search.grouping;

import java.util.ArrayList;
import java.util.List;

/** A search hit reduced to plain values, as the search simulation returns it. */
public class FlatSearchResult implements java.io.Serializable {
	private String id;
	private String name;
	private String description;
	private String type;
	/**
	 * Kept as the hit's date text, not parsed.
	 */
	private String date;
	private List<String> contributors = new ArrayList<String>();
	private float score;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getContributors() {
		return contributors;
	}

	public void setContributors(List<String> contributors) {
		this.contributors = contributors;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}

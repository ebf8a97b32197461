// Stand-in for the maker's similarity service library, which can't be had here: a similar document: its id, score and values.
package pl.edu.sybeto.yadda.service2.similarity;

import java.io.Serializable;
import java.util.List;

public class SimilarityResult implements Serializable {

	private String id;
	private float score;
	private List<String> values;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}

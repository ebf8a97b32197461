/*
 * Pairs a set of values with a level string, both stored as given; the no-argument form starts
 * with an empty HashSet and a null level.
 */
package pl.edu.sybeto.synat.logic.model.user;

import java.util.HashSet;
import java.util.Set;

public class CoverableSet <T> implements java.io.Serializable {
	private Set<T> values = new HashSet<T>();
	private String level;

	public Set<T> getValues() {
		return values;
	}

	public void setValues(Set<T> values) {
		this.values = values;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public CoverableSet() {
	}

	public CoverableSet(Set<T> values, String level) {
		this.values = values;
		this.level = level;
	}
}

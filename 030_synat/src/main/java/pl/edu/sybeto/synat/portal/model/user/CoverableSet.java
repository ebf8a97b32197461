/*
 * Holds a set of values together with a string level; the no-argument constructor starts with an
 * empty HashSet and a null level.
 */
package pl.edu.sybeto.synat.portal.model.user;

import java.util.HashSet;
import java.util.Set;

public class CoverableSet<T> {
	
	private Set<T> values;

	private String level;
	
	public CoverableSet() {
		values = new HashSet<T>(); 
	}
	
	/**
	 * Stores the given set itself, so the caller's later changes show here.
	 */
	public CoverableSet(Set<T> values, String level) {
		super();
		this.values = values;
		this.level = level;
	}

	public Set<T> getValues() {
		return values;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setValues(Set<T> values) {
		this.values = values;
	}
}

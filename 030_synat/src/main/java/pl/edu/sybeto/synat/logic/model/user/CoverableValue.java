/*
 * Pairs one value with a level string, both stored as given; with the no-argument constructor both
 * start null.
 */
package pl.edu.sybeto.synat.logic.model.user;

public class CoverableValue <T> implements java.io.Serializable {
	private T value;
	private String level;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public CoverableValue() {
	}

	public CoverableValue(T value, String level) {
		this.value = value;
		this.level = level;
	}
}

package pl.edu.sybeto.synat.portal.model.user;

import java.io.Serializable;

/**
 * A profile value with the level of its visibility to others.
 */
public class CoverableValue<T> implements Serializable {

	private static final long serialVersionUID = -1439176802934958770L;

	private T value;

	/**
	 * Visibility level kept as a plain string, not checked against any list here.
	 */
	private String level;

	public CoverableValue(T value, String level) {
		this.value = value;
		this.level = level;
	}

	public T getValue() {
		return value;
	}

	public String getLevel() {
		return level;
	}
}

package pl.edu.sybeto.synat.api.services.annotations.model;

import java.io.Serializable;

/**
 * Condition on a field of annotations; compares for equality unless another type is set.
 */
public class AnnotationServiceCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ON_WHAT what;

	private final Serializable value;

	/**
	 * Defaults to EQUAL. Only the type can change after construction; what and value are fixed.
	 */
	private TYPE type = TYPE.EQUAL;

	public AnnotationServiceCondition(ON_WHAT what, Serializable value) {
		this.what = what;
		this.value = value;
	}

	public ON_WHAT getWhat() {
		return what;
	}

	public Serializable getValue() {
		return value;
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	/**
	 * Field the condition is on.
	 */
	public enum ON_WHAT {
		/**
		 * This is a separate set from AnnotationCondition.OnWhat, and values are not shared
		 * between the two.
		 */
		TARGET, TOP_TARGET, TYPE, TAG, STATE, VISIBILITY, CREATION_USER, CREATION_DATE, MODIFICATION_USER, MODIFICATION_DATE, CHANGE_REASON
	}

	/**
	 * Comparison of the condition.
	 */
	public enum TYPE {
		EQUAL, NOT_EQUAL, LT, GT
	}
}

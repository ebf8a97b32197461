package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Condition on annotations.
 */
public abstract class AnnotationCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field the condition is on.
	 */
	public enum OnWhat {
		TARGET, PARENT, TYPE, STATE, CREATION_USER, CREATION_DATE
	}

	/**
	 * Comparison of the condition.
	 */
	public enum Type {
		EQUAL, NOT_EQUAL, LT, GT, CONTAINS
	}

	/**
	 * @return whether the annotation version meets the condition
	 */
	public abstract boolean matches(AnnotationData data);

	/**
	 * Compares a field value with the condition value; an absent field meets only NOT_EQUAL.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static boolean compare(Object fieldValue, Object value, Type type) {
		if (type == null || type == Type.EQUAL) {
			return fieldValue == null ? value == null : fieldValue.equals(value);
		}
		if (type == Type.NOT_EQUAL) {
			return fieldValue == null ? value != null : !fieldValue.equals(value);
		}
		if (fieldValue == null || value == null) {
			return false;
		}
		if (type == Type.CONTAINS) {
			return fieldValue.toString().contains(value.toString());
		}
		int result = fieldValue instanceof Comparable && fieldValue.getClass().isInstance(value)
				? ((Comparable) fieldValue).compareTo(value) : fieldValue.toString().compareTo(value.toString());
		return type == Type.LT ? result < 0 : result > 0;
	}
}

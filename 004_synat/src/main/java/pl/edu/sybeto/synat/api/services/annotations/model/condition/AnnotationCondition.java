package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Function;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.application.commons.SortOrder;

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
	 * @return order the condition puts the annotations in, or null when it is no sort condition
	 */
	public Comparator<AnnotationData> getComparator() {
		return null;
	}

	/**
	 * @return value of the field of the annotation version
	 */
	protected static Object fieldValue(OnWhat onWhat, AnnotationData data) {
		switch (onWhat) {
		case TARGET:
			return data.getTargetId();
		case PARENT:
			return data.getParentId();
		case TYPE:
			return data.getAnnotation().getType();
		case STATE:
			return data.getAnnotation().getState();
		case CREATION_USER:
			return data.getCreatorId();
		// CREATION_DATE lands here, and so would any OnWhat value added without its own case.
		default:
			return data.getCreationDate();
		}
	}

	/**
	 * Order by the values the function gives, in the direction (absent values last); null for no
	 * direction.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static Comparator<AnnotationData> comparator(final Function<AnnotationData, Object> value, SortOrder.Direction direction) {
		if (direction == null || direction == SortOrder.Direction.NONE) {
			return null;
		}
		final int sign = direction == SortOrder.Direction.DESCENDING ? -1 : 1;
		return new Comparator<AnnotationData>() {
			@Override
			public int compare(AnnotationData first, AnnotationData second) {
				Object a = value.apply(first);
				Object b = value.apply(second);
				if (a == null || b == null) {
					// Nulls sort last whatever the direction, because sign is not applied to them.
					// Example: descending over 3, null, 5 gives 5, 3, null.
					return a == null ? (b == null ? 0 : 1) : -1;
				}
				// A Comparable of a different class than the other value can throw
				// ClassCastException. Other values compare by their string forms.
				return sign * (a instanceof Comparable ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString()));
			}
		};
	}

	/**
	 * Compares a field value with the condition value; an absent field meets only NOT_EQUAL.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static boolean compare(Object fieldValue, Object value, Type type) {
		if (type == null || type == Type.EQUAL) {
			// A null type behaves as EQUAL.
			return fieldValue == null ? value == null : fieldValue.equals(value);
		}
		if (type == Type.NOT_EQUAL) {
			return fieldValue == null ? value != null : !fieldValue.equals(value);
		}
		// LT, GT and CONTAINS never match when either side is null.
		if (fieldValue == null || value == null) {
			return false;
		}
		if (type == Type.CONTAINS) {
			return fieldValue.toString().contains(value.toString());
		}
		// Falls back to string order when the classes differ, so "10" sorts before "9".
		int result = fieldValue instanceof Comparable && fieldValue.getClass().isInstance(value)
				? ((Comparable) fieldValue).compareTo(value) : fieldValue.toString().compareTo(value.toString());
		return type == Type.LT ? result < 0 : result > 0;
	}
}

package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import java.util.Comparator;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Condition comparing an attribute of annotations with a value, requiring the attribute (without a
 * value), or ordering the annotations by the attribute (with a direction).
 */
public class AnnotationAttributeCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	private final String attributeName;

	private final String value;

	private final Type type;

	private final SortOrder.Direction direction;

	public AnnotationAttributeCondition(String attributeName, String value, Type type) {
		this.attributeName = attributeName;
		this.value = value;
		this.type = type;
		// A comparison condition gives no order, so getComparator returns null for it.
		this.direction = null;
	}

	public AnnotationAttributeCondition(String attributeName) {
		// Requires the attribute to be present with any value, because a null type makes matches
		// test presence only.
		this(attributeName, null, null);
	}

	/**
	 * Order of the annotations having the attribute by the attribute.
	 */
	public AnnotationAttributeCondition(String attributeName, SortOrder.Direction direction) {
		this.attributeName = attributeName;
		this.value = null;
		this.type = null;
		// With type null, matches also drops annotations lacking the attribute.
		this.direction = direction;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getValue() {
		return value;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean matches(AnnotationData data) {
		String attribute = attribute(data);
		// With a type set, an absent attribute meets only NOT_EQUAL against a non-null value.
		return type == null ? attribute != null : compare(attribute, value, type);
	}

	@Override
	public Comparator<AnnotationData> getComparator() {
		return comparator(data -> attribute(data), direction);
	}

	private String attribute(AnnotationData data) {
		// A null attribute map reads as an absent attribute. getAnnotation() must not return null.
		return data.getAnnotation().getAttributes() == null ? null : data.getAnnotation().getAttributes().get(attributeName);
	}
}

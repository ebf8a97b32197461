package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Condition comparing an attribute of annotations with a value, or (without a value) requiring the
 * attribute.
 */
public class AnnotationAttributeCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	private final String attributeName;

	private final String value;

	private final Type type;

	public AnnotationAttributeCondition(String attributeName, String value, Type type) {
		this.attributeName = attributeName;
		this.value = value;
		this.type = type;
	}

	public AnnotationAttributeCondition(String attributeName) {
		this(attributeName, null, null);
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
		String attribute = data.getAnnotation().getAttributes() == null ? null : data.getAnnotation().getAttributes().get(attributeName);
		return type == null ? attribute != null : compare(attribute, value, type);
	}
}

package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Condition comparing a field of annotations with a value.
 */
public class AnnotationDefaultCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	private final OnWhat onWhat;

	private final Serializable value;

	private final Type type;

	public AnnotationDefaultCondition(OnWhat onWhat, Serializable value, Type type) {
		this.onWhat = onWhat;
		this.value = value;
		this.type = type;
	}

	public OnWhat getOnWhat() {
		return onWhat;
	}

	public Serializable getValue() {
		return value;
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean matches(AnnotationData data) {
		return compare(fieldValue(data), value, type);
	}

	private Object fieldValue(AnnotationData data) {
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
		default:
			return data.getCreationDate();
		}
	}
}

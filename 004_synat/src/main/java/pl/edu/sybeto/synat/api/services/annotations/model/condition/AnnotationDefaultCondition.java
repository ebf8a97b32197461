/*
 * Filters annotation versions by one field. It reads the field with the base class fieldValue and
 * judges it with the shared compare rules. It gives no comparator, so it never orders results.
 */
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
		// A null type acts as an equality test. CREATION_DATE has no case of its own in fieldValue
		// and reaches its default branch.
		return compare(fieldValue(onWhat, data), value, type);
	}
}

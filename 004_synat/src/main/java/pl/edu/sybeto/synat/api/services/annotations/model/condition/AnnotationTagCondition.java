/*
 * Matches annotation versions whose annotation's tag collection holds the tag, using that
 * collection's own contains test.
 */
package pl.edu.sybeto.synat.api.services.annotations.model.condition;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Condition: annotations have the tag.
 */
public class AnnotationTagCondition extends AnnotationCondition {

	private static final long serialVersionUID = 1L;

	private final String tag;

	public AnnotationTagCondition(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public boolean matches(AnnotationData data) {
		// A null tag collection counts as having no tags, so the version fails the condition
		// instead of throwing.
		return data.getAnnotation().getTags() != null && data.getAnnotation().getTags().contains(tag);
	}
}

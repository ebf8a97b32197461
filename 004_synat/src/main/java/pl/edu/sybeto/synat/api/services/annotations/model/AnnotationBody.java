/*
 * Serializable pair of body type and content. equals and hashCode both use exactly these two
 * fields, with nulls allowed, so bodies hash consistently and can be compared field by field
 * inside Annotation.equals.
 */
package pl.edu.sybeto.synat.api.services.annotations.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Body of an annotation: its type and content.
 */
public class AnnotationBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	private String content;

	public AnnotationBody() {
	}

	public AnnotationBody(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public boolean equals(Object o) {
		// Through Objects.equals, a null field matches only another null.
		return o instanceof AnnotationBody && Objects.equals(type, ((AnnotationBody) o).type) && Objects.equals(content, ((AnnotationBody) o).content);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, content);
	}
}

/*
 * Mutable bean for the body of an annotation version: its key, its owning annotation, its type and
 * its content.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate.model;

/**
 * The body of a stored annotation version.
 */
public class AnnotationBodyHibernateModel implements Cloneable {

	AnnotationIdentifier key;

	AnnotationHibernateModel annotation;

	private String type;

	private String content;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy via Object.clone: the copy shares the same key and annotation objects, so
		// changing one of them through the copy changes the original too.
		return super.clone();
	}

	public AnnotationIdentifier getKey() {
		return key;
	}

	public void setKey(AnnotationIdentifier key) {
		this.key = key;
	}

	public AnnotationHibernateModel getAnnotation() {
		return annotation;
	}

	public void setAnnotation(AnnotationHibernateModel annotation) {
		this.annotation = annotation;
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
}

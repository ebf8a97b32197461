package eu.quavaza.service.annotation;

/**
 * An annotation of a resource.
 */
public interface IAnnotation {

    /**
     * The key AnnotationService keeps the annotation under, so there is one annotation per
     * resource.
     */
    String getResource();

    /**
     * Who may see the annotation, e.g. "public".
     */
    String getVisibility();
}

/*
 * Indexes annotations by their resource in an in-memory map and looks them up by resource.
 */
package eu.quavaza.service.annotation;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the annotations of resources; keeps the annotations handed to it, by resource.
 */
public class AnnotationService {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    private final Map<String, IAnnotation> annotations = new HashMap<String, IAnnotation>();

    /**
     * Adds to the map without clearing it. A later annotation for the same resource replaces the
     * earlier one.
     */
    public void setAnnotations(Iterable<IAnnotation> annotations) {
        for (IAnnotation annotation : annotations) {
            this.annotations.put(annotation.getResource(), annotation);
        }
    }

    /**
     * Returns null when no annotation was handed in for the resource.
     */
    public IAnnotation getAnnotation(String resource) {
        return annotations.get(resource);
    }
}

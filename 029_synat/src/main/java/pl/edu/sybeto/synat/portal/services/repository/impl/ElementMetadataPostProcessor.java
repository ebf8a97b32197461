package pl.edu.sybeto.synat.portal.services.repository.impl;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Post processors give a posibility to change element metadata before they are returned or displayed on the site.
 * 
 */
public interface ElementMetadataPostProcessor {

    /**
     * Called before each postProcess; returning false skips this processor for the element.
     */
    boolean shouldProcess(ElementMetadata metadata);

    /**
     * The returned metadata replaces the input for every later processor and for the caller.
     */
    ElementMetadata postProcess(ElementMetadata metadata);

}

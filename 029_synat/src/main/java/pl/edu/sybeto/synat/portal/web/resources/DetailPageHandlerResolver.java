/*
 * Declares a single lookup that picks a detail page handler for an element's metadata and tab
 * type.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public interface DetailPageHandlerResolver {

    DetailPageHandler resolveElementView(ElementMetadata element, String tabType);
    
}

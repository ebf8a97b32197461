package pl.edu.sybeto.synat.portal.renderers;

import java.util.Map;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Builds the model of one tab of an element's page.
 */
public interface ResourceRenderer {

	/**
	 * Tells whether this renderer serves the element's content for the given tab. Resolvers ask
	 * this before calling render.
	 */
	boolean isApplicable(ElementMetadata element, String tabType);

	/**
	 * @param page page of the tab's list, from 1
	 * @return attributes of the view
	 */
	Map<String, Object> render(ElementMetadata element, int page);
}

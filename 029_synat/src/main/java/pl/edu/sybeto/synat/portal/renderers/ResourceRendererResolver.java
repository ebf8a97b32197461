package pl.edu.sybeto.synat.portal.renderers;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Chooses the renderer of a tab of an element's page.
 */
public interface ResourceRendererResolver {

	/**
	 * The tab type may be null or empty for the default tab, as PersonMainRenderer accepts.
	 */
	ResourceRenderer resolveElementView(ElementMetadata element, String tabType);
}

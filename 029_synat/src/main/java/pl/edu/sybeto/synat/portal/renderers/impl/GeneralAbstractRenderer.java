package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;
import pl.edu.sybeto.synat.portal.renderers.ResourceRenderer;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;

/**
 * Base of the renderers of element tabs: the model starts with the element's title, and the
 * shared helpers build the rest.
 */
public abstract class GeneralAbstractRenderer implements ResourceRenderer {

	protected RendererUtils rendererUtils;

	@Override
	public Map<String, Object> render(ElementMetadata element, int page) {
		// Subclasses add to this map, so it must stay mutable.
		Map<String, Object> attributes = new HashMap<String, Object>();
		// The title is set only for YElement content. For any other content the map starts empty.
		if (element.getContent() instanceof YElement) {
			attributes.put(TabConstants.MAIN_TITLE, YModelUtils.getDefaultName((YElement) element.getContent()));
		}
		return attributes;
	}

	/**
	 * Subclasses read rendererUtils, which stays null until this setter is called.
	 */
	public void setRendererUtils(RendererUtils rendererUtils) {
		this.rendererUtils = rendererUtils;
	}
}

package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YPerson;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;

/**
 * Renders structures for main person page.
 * 
 * Result structure consists of:
 * 
 * metadata - YPerson object (names, descriptions, attributes of the contributor behind the person id)
 * mainTitle - the person's default name
 * tabList - tabs of a person's page
 */
public class PersonMainRenderer extends GeneralAbstractRenderer {

	protected Logger logger = LoggerFactory.getLogger(PersonMainRenderer.class);

	@Override
	public boolean isApplicable(ElementMetadata element, String tabType) {
		// Applies to person content on the default tab; a null or empty tab type counts as "summary".
		return element.getContent() instanceof YPerson
				&& (tabType == null || tabType.equals("") || tabType.equals(TabConstants.PERSON_MAIN));
	}

	@Override
	public Map<String, Object> render(ElementMetadata metadata, int page) {
		// The base render runs first, so its title can be overwritten below.
		Map<String, Object> atributes = super.render(metadata, page);

		// Only the first page exists. Any other value ends the request with
		// GeneralBusinessException.
		if (page != 1) {
			logger.warn("Page specified, not supported, omited");
			throw new GeneralBusinessException("Page not supported ");
		}

		// isApplicable admits only YPerson content, so this cast holds for elements routed through
		// it.
		YPerson person = (YPerson) metadata.getContent();
		atributes.put(TabConstants.COMP_TABLIST, TabConstants.personTabs);
		// Replaces the title set by the base render with the person's default name.
		atributes.put(TabConstants.MAIN_TITLE, YModelUtils.getDefaultName(person));
		atributes.put("metadata", person);
		atributes.put("description", YModelUtils.getDefaultDescription(person));
		return atributes;
	}
}

/*
 * Builds the attribute map a view uses for a publication's summary tab. It starts from the base
 * renderer's map for the element, then adds the tab list, the YElement under "metadata", keywords,
 * abstract entries, contributors, references, containing collections, parts and export format
 * identifiers, leaving several slots null. setMetadataFormats must run before render, since render
 * hands out the stored list, and afterPropertiesSet checks this at startup. Only page 1 is
 * accepted.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExportService;

/**
 * 
 * Renders structures for main publication page.
 * 
 * Result structure consists of:
 * 
 * metadata - YElement object
 * 
 * 
 * 
 */
public class PublicationsMainRenderer extends GeneralAbstractRenderer implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(PublicationsMainRenderer.class);
	
	private List<String> metadataFormats;
	
	@Override
	public boolean isApplicable(ElementMetadata element, String tabType) {
		// Matches only ids with the "bwmeta1.element." prefix whose tab is null, empty or
		// "summary"; for example, tabType "references" is not handled here.
		return element.getId().startsWith("bwmeta1.element.") && (tabType == null || tabType.equals("") || tabType.equals(TabConstants.PUBLICATION_MAIN));
	}

	@Override
	public Map<String, Object> render(ElementMetadata metadata, int page) {
		Map<String, Object> atributes = super.render(metadata, page);
		
		// The check runs after the base map is built, so any page other than 1 ends in an
		// exception rather than a partial map.
		if(page != 1) {
			logger.warn("Page specified, not supported, omited");
			throw new GeneralBusinessException("Page not supported ");
		}
		
		atributes.put(TabConstants.COMP_TABLIST, TabConstants.publicationTabs);
		
		// The cast assumes the content is a YElement; other content fails with a
		// ClassCastException.
		YElement yElement = (YElement)metadata.getContent();
		atributes.put("metadata", yElement);
		
		atributes.put(TabConstants.COMP_KEYWORD, RendererUtils.prepareKeywords(yElement));
		// The abstract data arrives as a map and is merged in with putAll, so its keys sit beside
		// the others at the top level.
		atributes.putAll(RendererUtils.prepareAbstract(yElement));
		atributes.put(TabConstants.COMP_CONTRIBUTORS, rendererUtils.prepareContributors(yElement));
		atributes.put("citations", null);
		atributes.put(TabConstants.COMP_REFERENCES, rendererUtils.prepareReferences(yElement.getRelations()));
		
		// The same list instance goes into every rendered map.
		atributes.put(TabConstants.COMP_METADATA_FORMAT, metadataFormats);
		
		atributes.put("linkedResources", null);
		atributes.put(TabConstants.COMP_NAVIGATION, new BriefElementData("", "", "/resources/portal/images/2.png"));
		atributes.put("statistics", null);
		atributes.put("opinions", null);
		
		atributes.put(TabConstants.COMP_COLLECTIONS, rendererUtils.prepareCollectionContainingElement(yElement));
		atributes.put("people", null);
		atributes.put("parts", rendererUtils.prepareParts(yElement));
		atributes.put(TabConstants.COMP_AVALIBLE_COLLECTIONS, rendererUtils.prepareAvalibleCollections(yElement));
		
		return atributes;
	}
	
	/**
	 * Sets metadata formats used for renderer.
	 * 
	 * @param metadataFormatsList
	 */
	public void setMetadataFormats(Collection<MetadataExportService> metadataFormatsList) {
		// The list is rebuilt on each call and keeps only the identifiers, in iteration order; an
		// empty collection gives an empty list, which still passes the startup check.
		metadataFormats = new ArrayList<String>();

		for(MetadataExportService metadataFormat : metadataFormatsList){
			metadataFormats.add(metadataFormat.getIdentifier());
		}
	}
	
	@Override
	public void afterPropertiesSet() {
		// Startup fails if either dependency was not set.
		Assert.notNull(rendererUtils, "rendererUtils required");
		Assert.notNull(metadataFormats, "metadataFormats required");
	}
}

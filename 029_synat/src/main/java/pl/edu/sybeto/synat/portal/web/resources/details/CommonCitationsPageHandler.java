/*
 * Renders the citations tab of an element detail page. The base render fills the header
 * attributes, paging is read from the request, and that page of citations is fetched for the
 * element id. The paging is then clamped to the returned count, and the results, paging attributes
 * and content details go into the model before the citations view name is returned.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.search.GenericSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.web.resources.ContentHandlerUtils;

public abstract class CommonCitationsPageHandler extends ElementDetailPageHandlerBase {
	
	@Override
	public String render(Model model, ElementMetadata yElement, HttpServletRequest request, Locale locale) {		
		super.render(model, yElement, request, locale);
		
		PagingParams pagingParams = new PagingParams(request);
		
		
		GenericSearchResults<ElementWithThumbnail<MetadataSearchResult>> resources = relatedDisplayUtils.fetchCitations(yElement.getId(), pagingParams.getPage(), pagingParams.getItemsPerPage());
		
		
		// This must run after the fetch because it needs the total count. It sets last and may
		// pull page and first back inside the count before storePagingParams writes them.
		pagingParams.enrichPagingParamsSafetly(resources.getCount());
		
		model.addAttribute("citationsFull", resources.getResults());
		
		storePagingParams(pagingParams, model);
	    
		// The cast requires the element content to be a YElement.
		new ContentHandlerUtils(resourceDisplayUtils, relatedDisplayUtils).exposeContentDetails((YElement) yElement.getContent(), model);
		return "/resource/common/citations";
	}
}

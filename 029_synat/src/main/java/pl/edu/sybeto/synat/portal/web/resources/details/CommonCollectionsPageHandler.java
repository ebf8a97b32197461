/*
 * Renders the collections tab for an element. It loads every collection that contains the element,
 * sorted by the strategy chosen from the request, then pages that in-memory list. A name-ascending
 * default is applied when the request gives no order. The page slice, the content details, two
 * permission flags and the paging attributes go into the model.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.ui.Model;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortCategory;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategyFactory;
import pl.edu.sybeto.synat.portal.web.resources.ContentHandlerUtils;

public abstract class CommonCollectionsPageHandler extends ElementDetailPageHandlerBase {
	
	
	
	public String render(Model model, ElementMetadata yElement, HttpServletRequest request, Locale locale) {
		
		
		super.render(model, yElement, request, locale);
		
		
		YElement metaelement = (YElement) yElement.getContent();
		// The whole list is loaded and sorted at once, and paging is done afterwards with subList.
		List<ElementWithThumbnail<CollectionWithDocumentData>> collections = relatedDisplayUtils.prepareCollectionContainingElement(metaelement.getId(), new CollectionDataSortStrategyFactory().getSortStretegy(request));
		
		// The bounds come from the list size, so first and last always fall inside the list.
		PagingParams pagingParams =  buildPagingParams(request, collections);

		// The list is already sorted by now, so this default changes only the order and direction
		// attributes written to the model.
		if(StringUtils.isEmpty(pagingParams.getOrder())){
	    	  pagingParams.setOrder(CollectionDataSortCategory.NAME.getCategoryName());
	    	  pagingParams.setDirection(true);
	      }
		
		new ContentHandlerUtils(resourceDisplayUtils, relatedDisplayUtils).exposeContentDetails(metaelement, model);
		// subList takes first inclusive and last exclusive; page 2 with 10 per page and 15
		// collections gives items 10 to 14.
		model.addAttribute("collectionsFull", collections.subList(pagingParams.getFirst(), pagingParams.getLast()));
		model.addAttribute("addToReadAllowed", true);
		model.addAttribute("addToCollectionAllowed", true);
		
		storePagingParams(pagingParams, model);
			    
		return "";
	}
}

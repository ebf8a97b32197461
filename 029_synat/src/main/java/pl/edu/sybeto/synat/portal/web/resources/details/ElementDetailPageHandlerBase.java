/*
 * Base for the tab handlers of an element detail page. render fills shared header attributes:
 * titles, contributors, ownership and the user's roles. The nested PagingParams turns request
 * parameters into page bounds. The usual order is: the subclass calls super.render, builds
 * PagingParams, calls enrichPagingParamsSafetly with the total count, reads first and last, and
 * then calls storePagingParams. The four display utilities are injected through required setters.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.resources.DetailPageHandler;
import pl.edu.sybeto.synat.portal.web.resources.utils.ContributorUtilsImpl;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtils;
import pl.edu.sybeto.synat.portal.web.search.utils.SearchHttpRequestUtils;
import pl.edu.sybeto.synat.portal.web.user.utils.UserResourceUtils;

public abstract class ElementDetailPageHandlerBase implements DetailPageHandler {
	
	/**
	 * It is static, so all subclasses and the nested PagingParams share this one logger.
	 */
	protected final static Logger logger = LoggerFactory.getLogger(ElementDetailPageHandlerBase.class);
	
	protected ResourceDisplayUtils resourceDisplayUtils;
	protected UserResourceUtils userResourceUtils;
	protected ContributorUtilsImpl contributorUtilsImpl;
	protected RelatedDisplayUtils relatedDisplayUtils;

	/**
	 * Paging of the list of a tab, set by {@link #setParams(Model, List)} for the request being
	 * rendered: the bounds of the current page (first inclusive, last exclusive), the requested
	 * order and direction ("asc" or "desc").
	 */
	protected int first;
	protected int last;
	protected String order;
	protected String direction;

    /**
     * Reads the page, the items per page (10 by default), the order and the direction from the
     * request. first is computed right away, but last stays 0 until enrichPagingParamsSafetly is
     * given the total count.
     */
    protected static class PagingParams {
        private int first;
		private int last;
		private   int page;
        private  final int itemsPerPage;
        private int totalCount;
	  
	    private String order;
	    private boolean direction;
	
	    protected PagingParams(HttpServletRequest request) {
	        this.page = SearchHttpRequestUtils.retrivePageFromRequest(request);
	        itemsPerPage = SearchHttpRequestUtils.retriveItemsPerPageFromRequest(request, 10);
	        // For page 3 with 10 per page, first is 20.
	        first =  (page - 1) * itemsPerPage;
	        order = request.getParameter("resultOrder");
	        // Only the exact value "asc" gives ascending; a missing or any other value means
	        // descending.
	        direction = "asc".equals(request.getParameter("resultDirection"));
	    }
	
	    protected void enrichPagingParamsSafetly(final int totalCount) {
	    	// Page 2 with 10 per page and 15 items gives first 10 and last 15.
	    	last = Math.min(totalCount, page * itemsPerPage);
	    	// This handles a page past the end. Page 5 with 10 per page and 23 items gives first
	    	// 40, which is more than last 23, so page becomes 3 with range 20 to 23. When first
	    	// equals last, as with page 3 and 20 items, no correction is made and the range stays
	    	// empty.
	    	if (getFirst() > last) {
	    		logger.warn("First element '{}' grater then number of elements '{}'", getFirst(), last);
	    		// A count of zero or less resets to page 1 with an empty range.
	    		if (totalCount <= 0){
	    			page = 1;
	    			first = 0;
	    			last = 0;	    		
	    		}
	    		else {
	    			// This integer division finds the last page number: (23 - 1) / 10 + 1 = 3.
	    			page = (totalCount - 1) /itemsPerPage +1;
	    			first = (page - 1) * itemsPerPage;
	    			last = Math.min(totalCount, page * itemsPerPage);
	    		}
	    	}
	    	this.totalCount = totalCount;
	    }
		public int getFirst() {
			return first;
		}
		public int getLast() {
			return last;
		}
		public int getPage() {
			return page;
		}
		public int getItemsPerPage() {
			return this.itemsPerPage;
		}
		public int getTotalCount() {
			return totalCount;
		}
		public String getOrder() {
			return order;
		}
		protected void setOrder(String order) {
			this.order = order;
		}
		public boolean isDirection() {
			return direction;
		}
		protected void setDirection(boolean direction) {
			this.direction = direction;
		}
    }
	
	/**
	 * Fills the header attributes shared by every tab and returns null, leaving the view name to
	 * the subclasses.
	 */
	public String render(Model model, ElementMetadata yElement, HttpServletRequest request, Locale locale) {
		model.addAttribute("mainTitle", resourceDisplayUtils.preparePlainName((YElement) yElement.getContent()));
		model.addAttribute("mainTitleHtml", resourceDisplayUtils.prepareName((YElement) yElement.getContent()));
		if (yElement.getContent() instanceof YElement)
			model.addAttribute("mainContributors", contributorUtilsImpl.prepareContributors((YElement)yElement.getContent()));
			
		model.addAttribute("mainMultiLnaguageTitle", resourceDisplayUtils.prepareName((YElement) yElement.getContent(), locale));
		// Ownership is checked by the element id for the current user.
		boolean isOwner = userResourceUtils.currentUserOwnsTheElement(((YElement)yElement.getContent()).getId());
		model.addAttribute("isOwner", isOwner);
		model.addAttribute("userRoles", userResourceUtils.getCurrentUserRoles((YElement)yElement.getContent()));
		return null;
	}
	
	/**
	 * Used for lists held in memory, where the list size is the total count.
	 */
	protected PagingParams buildPagingParams(HttpServletRequest request, List<?> content){
		PagingParams pagingParams =  new PagingParams(request);
		pagingParams.enrichPagingParamsSafetly(content.size());
		return pagingParams;
	}
	
	/**
	 * Pages the list of a tab by the paging parameters of the current request: stores the paging
	 * attributes in the model and sets first, last, order and direction.
	 */
	protected void setParams(Model model, List<?> content) {
		// The request comes from Spring's RequestContextHolder, which throws IllegalStateException
		// when the current thread has no request bound.
		PagingParams pagingParams = buildPagingParams(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest(), content);
		storePagingParams(pagingParams, model);
		// These values are copied into the handler's own fields so a subclass can read them after
		// calling setParams.
		first = pagingParams.getFirst();
		last = pagingParams.getLast();
		order = pagingParams.getOrder();
		direction = pagingParams.isDirection() ? "asc" : "desc";
	}

	protected void storePagingParams(PagingParams pagingParams, Model model) {
		model.addAttribute("resultPage", pagingParams.getPage());
        model.addAttribute("resultItemPerPage", pagingParams.getItemsPerPage());
        // The float division is rounded up: 23 items at 10 per page gives 3 pages, and 0 items
        // gives 0.
        model.addAttribute("pagesCount", (int)Math.ceil((float)pagingParams.getTotalCount()/pagingParams.getItemsPerPage()));
        model.addAttribute("itemsTotalCount", pagingParams.getTotalCount());
        // The boolean is turned back into the same "asc" or "desc" string that PagingParams reads
        // from resultDirection.
        model.addAttribute("resultDirection", pagingParams.isDirection() ? "asc" : "desc");
        model.addAttribute("resultOrder",pagingParams.getOrder());
	}


	/**
	 * Appropriately sets attributes in the model for authors, editors,
	 * reviewers, the creator and OCR editors.
	 */
	protected void appendContributorsInformationtoModel(Model model, YElement element) {
		
		// The role name passed in picks which contributors go under each model key.
		model.addAttribute("authors", contributorUtilsImpl.prepareContributors(element, "author"));
		model.addAttribute("editors", contributorUtilsImpl.prepareContributors(element, "editor"));
		model.addAttribute("reviewers", contributorUtilsImpl.prepareContributors(element, "reviewer"));
		model.addAttribute("creator", contributorUtilsImpl.prepareCreator(element));
		model.addAttribute("ocrEditors", contributorUtilsImpl.prepareOcrEditors(element));
	}
	
	
	@Required
	public void setResourceDisplayUtils(ResourceDisplayUtils resourceDisplayUtils) {
		this.resourceDisplayUtils = resourceDisplayUtils;
	}

	@Required
	public void setUserResourceUtils(UserResourceUtils userResourceUtils) {
		this.userResourceUtils = userResourceUtils;
	}
	
	@Required
	public void setContributorUtilsImpl(ContributorUtilsImpl contributorUtilsImpl) {
		this.contributorUtilsImpl = contributorUtilsImpl;
	}

	@Required
	public void setRelatedDisplayUtils(RelatedDisplayUtils relatedDisplayUtils) {
		this.relatedDisplayUtils = relatedDisplayUtils;
	}

}

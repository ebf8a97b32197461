/*
 * Builds portal listings of groups and discussions by assembling AdvancedSearchRequest objects and
 * running them through one of two injected search services. Group queries go through
 * groupSearchService and their results are wrapped with thumbnails by thumbnailService, while
 * discussion queries go through discussionSearchService and return bare results. The base builders
 * add the visibility expressions and the scheme, each public method adds its own ordering, and the
 * perform helpers attach the result-count properties before searching. The user-specific listings
 * read the current profile from userBusinessService and skip the search entirely when there is
 * none.
 */
package pl.edu.sybeto.synat.portal.services.discussion.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.discussion.ListDiscussionService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Implementation of {@link ListDiscussionService}, listing groups and discussions
 * through the group and discussion search services.
 */
public class ListDiscussionServiceImpl implements ListDiscussionService {
	
	private DiscussionService discussionService;

    private UserBusinessService userBusinessService;

    /**
     * Two separate PortalSearchService instances are injected so group and discussion queries can
     * be served by differently configured searches; mixing them up would run a query against the
     * wrong scheme's service.
     */
    private PortalSearchService groupSearchService;
    private PortalSearchService discussionSearchService;
    
    private ThumbnailService thumbnailService;
    
    /**
     * Returns an unbuilt builder so callers can still add ordering before calling build; every
     * group listing except the user's own groups starts here.
     */
    private AdvancedSearchRequest.Builder baseGroupSearchRequestBuilder()
    {
    	AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
		// This expression and the next one share the "visibility" key, and the OR operator
		// registered under that key joins them, so a group matches when it is either public or
		// private.
		b.addExpression("visibility", "eq", "visibility", "public");
		b.addExpression("sub__$sub$__visibility", "eq", "visibility", "private");
		b.operator(SearchOperator.OR.name(), "visibility");
		return b.scheme(SearchType.GROUP.getCode());
    }
    
    /**
     * Unlike the group builder, the result depends on who is logged in, because the current
     * profile is read on each call.
     */
    private AdvancedSearchRequest.Builder baseDiscussionSearchRequestBuilder()
    {
    	UserProfile up = userBusinessService.getCurrentUserProfile();
    	AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder();
		b.addExpression("visibility", "eq", "visibility", "public"); 
		// With no current user only the public expression is added and no OR operator is set, so
		// anonymous callers see public discussions alone; a logged-in user also matches
		// discussions whose parentGroupMember field equals their id.
		if (up != null) {
			b.addExpression("user__$sub$__visibility", "eq", "parentGroupMember", up.getId()).
				operator(SearchOperator.OR.name(), "visibility");
		}
		return b.scheme(SearchType.DISCUSSION.getCode());
    }
    
    /**
     * Mutates the passed request: "iPP" is set to maxResults and "cP" to "1" before the search, so
     * any earlier values for those properties are overwritten.
     */
    private List<MetadataSearchResult> performGroupSearch(AdvancedSearchRequest searchRequest, int maxResults) {
    	searchRequest.setProperty("iPP", String.valueOf(maxResults));
    	searchRequest.setProperty("cP", "1");
    	MetadataSearchResults results = groupSearchService.search(searchRequest);
    	return results.getResults();
    }
    
    /**
     * Same property handling as performGroupSearch, but the search goes to
     * discussionSearchService.
     */
    private List<MetadataSearchResult> performDiscussionSearch(AdvancedSearchRequest searchRequest, int maxResults) {
    	searchRequest.setProperty("iPP", String.valueOf(maxResults));
    	searchRequest.setProperty("cP", "1");
    	MetadataSearchResults results = discussionSearchService.search(searchRequest);
    	return results.getResults();
    }
  

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getLastSeenGroups(int maxResults) {

    	// No ordering is added here, so results come in whatever default order the group search
    	// service applies.
    	AdvancedSearchRequest request = baseGroupSearchRequestBuilder().build();
    	List<MetadataSearchResult> groups = performGroupSearch(request, maxResults);
    	return thumbnailService.enrichSearchResultsWithThumbnails(groups);

    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getLastAddedGroups(int maxResults) {
    	
    	// Groups sort on date___creationDate descending, as discussions sort on date___creation
    	// descending.
    	AdvancedSearchRequest request = baseGroupSearchRequestBuilder().orderBy("date___creationDate").orderAscending(false).build();
    	// The search results are passed to the thumbnail service, which returns them as
    	// ElementWithThumbnail wrappers in the listing.
    	List<MetadataSearchResult> groups = performGroupSearch(request, maxResults);
    	return thumbnailService.enrichSearchResultsWithThumbnails(groups);
    	
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedGroups(int maxResults) {
    
    	// Built the same way as getLastSeenGroups, with the base visibility filter and no explicit
    	// ordering.
    	AdvancedSearchRequest request = baseGroupSearchRequestBuilder().build();
    	List<MetadataSearchResult> groups = performGroupSearch(request, maxResults);
    	return thumbnailService.enrichSearchResultsWithThumbnails(groups);

    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getRandomGroups(int maxResults) {

    	// Ordering by the field name from FieldUtils.getNameOfFieldRandom lets the search service
    	// return a different selection on each call.
    	AdvancedSearchRequest request = baseGroupSearchRequestBuilder().orderBy(FieldUtils.getNameOfFieldRandom()).build();
    	List<MetadataSearchResult> groups = performGroupSearch(request, maxResults);
    	return thumbnailService.enrichSearchResultsWithThumbnails(groups);
    
    }

    @Override
    public List<MetadataSearchResult> getLastSeenDiscussions(int maxResults) {

    	// Discussion listings return the raw search results without thumbnail wrapping.
    	AdvancedSearchRequest request = baseDiscussionSearchRequestBuilder().build();
    	return performDiscussionSearch(request, maxResults);

    }

    @Override
    public List<MetadataSearchResult> getLastAddedDiscussions(int maxResults) {

    	// Sorts by date___creation descending, so the newest discussions fill the maxResults slots
    	// first.
    	AdvancedSearchRequest request = baseDiscussionSearchRequestBuilder().orderBy("date___creation").orderAscending(false).build();
    	return performDiscussionSearch(request, maxResults);
    	
    }

    @Override
    public List<MetadataSearchResult> getRandomDiscussions(int maxResults) {

    	AdvancedSearchRequest request = baseDiscussionSearchRequestBuilder().orderBy(FieldUtils.getNameOfFieldRandom()).build();
    	return performDiscussionSearch(request, maxResults);
    
    }
    
    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getLastAddedUserGroups(int maxResults) {
    	
        // Without a logged-in user a new empty ArrayList is returned and no search is made.
        UserProfile up = userBusinessService.getCurrentUserProfile();
        if (up == null) return new ArrayList<>();


        // This request is built from a fresh builder rather than the base one, so it carries no
        // visibility expressions; the only filter is that the user field matches the current
        // user's id.
        AdvancedSearchRequest request = new AdvancedSearchRequest.Builder()
        		.addExpression("user", "eq", "member", up.getId())
        		.scheme(SearchType.GROUP.getCode())
        		.build();
        
        return thumbnailService.enrichSearchResultsWithThumbnails(performGroupSearch(request, maxResults));
    }

    @Override
    public List<MetadataSearchResult> getLastAddedUserDiscussions(int maxResults) {
    	
        // Same early exit as getLastAddedUserGroups: no profile means an empty list and no search.
        UserProfile up = userBusinessService.getCurrentUserProfile();
        if (up == null) return new ArrayList<>();

        // The filter is that the participant field matches the current user's id, under the
        // discussion scheme, with no visibility expressions and no explicit ordering.
        AdvancedSearchRequest request = new AdvancedSearchRequest.Builder()
        		.addExpression("participant", "eq", "member", up.getId())
        		.scheme(SearchType.DISCUSSION.getCode())
        		.build();
        
        return performDiscussionSearch(request, maxResults);        
    }

    @Required
    public void setDiscussionService(DiscussionService discussionService) {
        this.discussionService = discussionService;
    }
    
    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    @Required
    public void setGroupSearchService(PortalSearchService groupSearchService) {
        this.groupSearchService = groupSearchService;
    }
    
    @Required
    public void setDiscussionSearchService(PortalSearchService discussionSearchService) {
        this.discussionSearchService = discussionSearchService;
    }
    
    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
}

/*
 * Serves the tab pages of one discussion thread (summary, paged post list, similar threads) and
 * the page for a single post, filling a Spring MVC model for each view. Every handler follows the
 * same sequence: it loads the thread from DiscussionService with the extra data that tab needs,
 * converts it to a DiscussionThreadForm, and looks up the current user's role in the thread's
 * parent group. It then puts the shared page attributes into the model and calls
 * addPermissionsDataToModel to derive edit, remove and post rights. The current user id is fetched
 * again from UserBusinessService on each use rather than cached between calls.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupUserRole;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPostSortField;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfoType;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.discussions.converters.DiscussionConvertersUtils;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionPostForm;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionThreadForm;
import pl.edu.sybeto.synat.portal.web.search.utils.SearchHttpRequestUtils;

@Controller
public class DiscussionThreadController {

	protected Logger log = LoggerFactory.getLogger(getClass());
	
	private DiscussionService discussionService;
	private UserBusinessService userBusinessService;
	private Converter<DiscussionThread, DiscussionThreadForm> discussionThreadConverter;
	private DiscussionConvertersUtils discussionConverterUtils;
	private Converter<DiscussionPost, DiscussionPostForm> postConverter;
	
	/**
	 * The summary tab always shows this many posts, newest first, whatever paging parameters the
	 * request carries.
	 */
	private static final int SUMMARY_POSTS_COUNT = 5;
	/**
	 * Page size handed to SearchHttpRequestUtils as the fallback when the request gives no
	 * items-per-page value.
	 */
	private static final int DEFAULT_POSTS_COUNT = 10;
	/**
	 * These two defaults are what parseSortDirection and parseSortField return for a missing or
	 * unrecognised request parameter.
	 */
	private static final SortOrder.Direction DEFAULT_SORT_DIRECTION = SortOrder.Direction.DESCENDING;
	private static final DiscussionPostSortField DEFAULT_SORT_FIELD = DiscussionPostSortField.POST_DATE;

	
	/**
	 * The bare thread URL renders exactly what the summary tab renders. The `.+` pattern lets the
	 * id contain dots, which Spring would otherwise split off as a file extension.
	 */
	@RequestMapping(value = "/discussion/{id:.+}", method = RequestMethod.GET)
	public String discussionThread(@PathVariable String id, Model model, Locale locale) {
		return discussionThreadSummary(id, model, locale);
	}
	
	@RequestMapping(value = "/discussion/{id:.+}/tab/summary", method = RequestMethod.GET)
	public String discussionThreadSummary(@PathVariable String id, Model model, Locale locale) {
		// The summary needs detailed info, the parent group and the five newest posts. The parent
		// group supplies the group id used for the role lookup below.
		DiscussionThread threadData = discussionService.getThread(id, retrieveCurrentUserId(), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.DETAILED_INFO),
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.POSTS, 
						0, SUMMARY_POSTS_COUNT, DiscussionPostSortField.POST_DATE, SortOrder.Direction.DESCENDING));
		DiscussionThreadForm threadForm = discussionThreadConverter.convert(threadData);
		
		// Permissions come from the user's role in the group that owns the thread, not from the
		// thread itself.
		DiscussionGroupUserRole userRole = discussionService.getGroupUserRole(threadForm.getGroup().getId(), retrieveCurrentUserId());
		
		model.addAttribute("discussionId", id);
		model.addAttribute("mainTitle", threadForm.getName());
		model.addAttribute("tabType", "summary");
		model.addAttribute("thread", threadForm);
		model.addAttribute("threadId", threadForm.getId());
		model.addAttribute("thumbnail", threadForm.getIcon());
		// Only the summary and message views receive the group's visibility.
		model.addAttribute("groupVisibility", threadData.getGroupVisibility());
		
		addPermissionsDataToModel(model, userRole, threadData);
		
		return "/discussion/summary";		
	}
	
	@RequestMapping(value = "/discussion/{id:.+}/tab/posts", method = RequestMethod.GET)
	public String discussionThreadPosts(@PathVariable String id, Model model, Locale locale, HttpServletRequest request) {
		// The page number is treated as 1-based, as the offset arithmetic below shows.
		int page = SearchHttpRequestUtils.retrivePageFromRequest(request);
		int count = SearchHttpRequestUtils.retriveItemsPerPageFromRequest(request, DEFAULT_POSTS_COUNT);

		DiscussionPostSortField sortField = parseSortField(request.getParameter("resultOrder"));
		SortOrder.Direction sortDirection = parseSortDirection(request.getParameter("resultDirection"));
		
		// Zero-based offset of the first post on the page, e.g. page 3 with 10 per page gives 20.
		int first = (page-1) * count;
		
		// No DETAILED_INFO is requested here. Only the parent group and one page of posts, in the
		// requested order, are loaded.
		DiscussionThread threadData = discussionService.getThread(id, retrieveCurrentUserId(), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.POSTS, first, count, sortField, sortDirection));
		DiscussionThreadForm threadForm = discussionThreadConverter.convert(threadData);
		
		DiscussionGroupUserRole userRole = discussionService.getGroupUserRole(threadForm.getGroup().getId(), retrieveCurrentUserId());
		
		model.addAttribute("discussionId", id);
		model.addAttribute("mainTitle", threadForm.getName());
		model.addAttribute("tabType", "posts");
		
		model.addAttribute("thread", threadForm);
		
		model.addAttribute("threadId", threadForm.getId());
		model.addAttribute("thumbnail", threadForm.getIcon());
		
		addPermissionsDataToModel(model, userRole, threadData);
		
		model.addAttribute("resultsDetailedCount", threadForm.getTotalPostsCount());
		model.addAttribute("resultPage", page);
		// The float division keeps the fraction so the ceiling rounds up, e.g. 45 posts at 10 per
		// page gives 4.5, which becomes 5.0. The attribute is a double, not an int.
		model.addAttribute("pagesCount", Math.ceil((float) threadForm.getTotalPostsCount() / (float) count));
		// The range is shown 1-based, e.g. offset 20 gives 21.
		model.addAttribute("resultFirst", first + 1);
		// This clamps the last page, e.g. offset 40 with 10 per page and 45 posts gives 45 rather
		// than 50.
		model.addAttribute("resultLast", Math.min(first + count, threadForm.getTotalPostsCount()));
		model.addAttribute("resultItemPerPage", count);
		// Every direction other than ASCENDING is rendered as "desc".
		model.addAttribute("resultDirection", sortDirection == SortOrder.Direction.ASCENDING ? "asc" : "desc");
		// POST_DATE is the only value parseSortField can return, so this attribute is set on every
		// request.
		if (sortField == DiscussionPostSortField.POST_DATE)
			model.addAttribute("resultOrder", "sortPostDate");
		
		return "/discussion/posts";
	}
	
	@RequestMapping(value = "/discussion/{id:.+}/tab/similars", method = RequestMethod.GET)
	public String discussionThreadSimilars(@PathVariable String id, Model model, Locale locale) {		
		DiscussionThread threadData = discussionService.getThread(id, retrieveCurrentUserId(), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP));
		DiscussionThreadForm threadForm = discussionThreadConverter.convert(threadData);
		
		DiscussionGroupUserRole userRole = discussionService.getGroupUserRole(threadForm.getGroup().getId(), retrieveCurrentUserId());
		
		model.addAttribute("discussionId", id);
		model.addAttribute("mainTitle", threadForm.getName());
		model.addAttribute("tabType", "similars");
		model.addAttribute("thread", threadForm);
		model.addAttribute("threadId", threadForm.getId());
		model.addAttribute("thumbnail", threadForm.getIcon());
		
		addPermissionsDataToModel(model, userRole, threadData);
		
		return "/discussion/similars";
	}
	
	@RequestMapping(value = "/discussion/{id:.+}/message/{postId:.+}", method = RequestMethod.GET)
	public String discussionViewMessage(@PathVariable("id") String threadId, @PathVariable String postId, Model model,
			Locale locale) {
		// The message page needs thread details and the parent group but no post list. The post
		// itself is fetched separately by its own id.
		DiscussionThread threadData = discussionService.getThread(threadId, retrieveCurrentUserId(), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.DETAILED_INFO), 
				new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP));
		DiscussionThreadForm threadForm = discussionThreadConverter.convert(threadData);
		DiscussionPost postData = discussionService.getPost(postId, retrieveCurrentUserId());
		
		DiscussionGroupUserRole userRole = discussionService.getGroupUserRole(threadForm.getGroup().getId(), retrieveCurrentUserId());
		
		model.addAttribute("mainTitle", threadForm.getName());
		// Unlike the tab handlers, threadId is taken from the path variable, not from the
		// converted form.
		model.addAttribute("threadId", threadId);
		
		model.addAttribute("thread", threadForm);
		model.addAttribute("thumbnail", threadForm.getIcon());
		model.addAttribute("groupVisibility", threadData.getGroupVisibility());
		
		model.addAttribute("post", postConverter.convert(postData));
		
		addPermissionsDataToModel(model, userRole, threadData);
		
		return "/discussion/message";
	}
	
	private void addPermissionsDataToModel(Model model, DiscussionGroupUserRole userRole, DiscussionThread threadData) {
		// A moderator or the thread's author may edit. When nobody is logged in the current id is
		// null, equals(null) is false, and only the role check can grant the right.
		model.addAttribute("canEditDiscussion", userRole.isAtLeastModerator() || threadData.getAuthor().getId().equals(retrieveCurrentUserId()));
		// Removal follows the same rule as editing.
		model.addAttribute("canRemoveDiscussion", userRole.isAtLeastModerator() || threadData.getAuthor().getId().equals(retrieveCurrentUserId()));
		// Adding a post needs only membership, not moderator rights or authorship.
		model.addAttribute("canAddPost", userRole.isAtLeastMember());
	}
	
	/**
	 * Returns null for an anonymous visitor, and that null is passed straight into the service
	 * calls.
	 */
	private String retrieveCurrentUserId() {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		return userProfile == null ? null : userProfile.getId();
	}
	
	/**
	 * Matching is case-sensitive, so "ASC" falls through to the descending default.
	 */
	private SortOrder.Direction parseSortDirection(String sortDirectionString) {
		if ("asc".equals(sortDirectionString))
			return SortOrder.Direction.ASCENDING;
		else if ("desc".equals(sortDirectionString))
			return SortOrder.Direction.DESCENDING;
		
		return DEFAULT_SORT_DIRECTION;
	}

	/**
	 * Only "sortPostDate" is recognised, and the fallback is the same POST_DATE field.
	 */
	private DiscussionPostSortField parseSortField(String sortFieldString) {
		if ("sortPostDate".equals(sortFieldString))
			return DiscussionPostSortField.POST_DATE;
		
		return DEFAULT_SORT_FIELD;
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
	public void setDiscussionThreadConverter(Converter<DiscussionThread, DiscussionThreadForm> discussionThreadConverter) {
		this.discussionThreadConverter = discussionThreadConverter;
	}

	@Required
	public void setDiscussionConverterUtils(DiscussionConvertersUtils discussionConverterUtils) {
		this.discussionConverterUtils = discussionConverterUtils;
	}

	@Required
	public void setPostConverter(Converter<DiscussionPost, DiscussionPostForm> postConverter) {
		this.postConverter = postConverter;
	}
	
}

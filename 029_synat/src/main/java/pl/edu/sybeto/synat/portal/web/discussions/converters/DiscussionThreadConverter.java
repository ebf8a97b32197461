/*
 * Spring converter that builds a DiscussionThreadForm from a thread. Id, name, post count and
 * posts are copied, the icon URL comes from the thumbnail service for the thread, and the group,
 * when there is one, goes through DiscussionGroupConverter. Both collaborators must be set before
 * conversion.
 */
package pl.edu.sybeto.synat.portal.web.discussions.converters;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.discussions.DiscussionGroupConverter;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionThreadForm;

/**
 * Converts a discussion thread, with its group, to the form its pages show.
 */
public class DiscussionThreadConverter implements Converter<DiscussionThread, DiscussionThreadForm> {

	private ThumbnailService thumbnailService;

	private DiscussionGroupConverter groupConverter;

	@Override
	public DiscussionThreadForm convert(DiscussionThread thread) {
		DiscussionThreadForm form = new DiscussionThreadForm();
		form.setId(thread.getId());
		form.setName(thread.getName());
		// The icon is resolved for every thread, so the thumbnail service must be set even when
		// the thread has no group.
		form.setIcon(thumbnailService.resolveThumbnailUrl(thread));
		form.setTotalPostsCount(thread.getTotalPostsCount());
		form.setPosts(thread.getPosts());
		// A thread without a group leaves the form's group null, and the group converter is not
		// called.
		if (thread.getGroup() != null) {
			form.setGroup(groupConverter.convert(thread.getGroup()));
		}
		return form;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}

	@Required
	public void setGroupConverter(DiscussionGroupConverter groupConverter) {
		this.groupConverter = groupConverter;
	}
}

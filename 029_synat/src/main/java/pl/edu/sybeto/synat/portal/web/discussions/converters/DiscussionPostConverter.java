/*
 * Spring converter that copies a discussion post into a DiscussionPostForm for display, field by
 * field. The author, when present, is wrapped by the thumbnail service so the view gets a picture
 * URL with the person.
 */
package pl.edu.sybeto.synat.portal.web.discussions.converters;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPost;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionPostForm;

/**
 * Converts a post of a discussion thread to its view model; the author gets a thumbnail.
 */
public class DiscussionPostConverter implements Converter<DiscussionPost, DiscussionPostForm> {

	/**
	 * Must be injected through the required setter before convert is called, or posts with an
	 * author fail.
	 */
	private ThumbnailService thumbnailService;

	@Override
	public DiscussionPostForm convert(DiscussionPost post) {
		DiscussionPostForm form = new DiscussionPostForm();
		form.setId(post.getId());
		form.setSubject(post.getSubject());
		form.setBody(post.getBody());
		form.setSendDate(post.getSendDate());
		form.setCanEdit(post.isCanEdit());
		// A post without an author leaves the form's author null, and the thumbnail service is not
		// called.
		if (post.getAuthor() != null) {
			form.setAuthor(thumbnailService.enrichWithThumbnailUrl(post.getAuthor()));
		}
		return form;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}
}

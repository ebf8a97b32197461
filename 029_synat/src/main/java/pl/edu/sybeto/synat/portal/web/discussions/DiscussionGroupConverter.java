/*
 * Builds the form shown on discussion group pages by copying the group's id, name, visibility,
 * thread count and lists, members, moderators and membership requests. It also asks the thumbnail
 * service for the group's icon URL. The locale-taking method only delegates, so both entry points
 * give the same form.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionGroupForm;

/**
 * Converts a discussion group to the form its pages show.
 */
public class DiscussionGroupConverter implements Converter<DiscussionGroup, DiscussionGroupForm> {

    /**
     * Must be set before convert is called; it supplies the icon URL.
     */
    private ThumbnailService thumbnailService;

    @Override
    public DiscussionGroupForm convert(DiscussionGroup group) {
        DiscussionGroupForm form = new DiscussionGroupForm();
        form.setId(group.getId());
        form.setName(group.getName());
        form.setVisibility(group.getVisibility());
        // The total comes from the group's all-threads count and is stored on its own, apart from
        // the thread list set below.
        form.setThreadsTotalCount(group.getAllThreadsCount());
        form.setThreads(group.getThreads());
        form.setMembers(group.getMembers());
        form.setModerators(group.getModerators());
        form.setMembershipRequests(group.getMembershipRequests());
        // The icon URL is resolved for each conversion rather than copied from the group.
        form.setGroupIcon(thumbnailService.resolveThumbnailUrl(group));
        return form;
    }

    /**
     * The form does not depend on the locale: the group data is given in its own language.
     */
    public DiscussionGroupForm convertToDiscussionGroupForm(DiscussionGroup group, Locale locale) {
        return convert(group);
    }

    /**
     * Marked required so Spring's injection check rejects a bean definition without the thumbnail
     * service.
     */
    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
}

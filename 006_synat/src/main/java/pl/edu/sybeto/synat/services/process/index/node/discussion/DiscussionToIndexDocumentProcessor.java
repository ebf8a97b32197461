/*
 * Turns a discussion-index event into one full-text document. An event without a discussion id
 * yields its group's document; otherwise it yields the thread's document. Both paths fetch the
 * object from the injected DiscussionService with extra detail requested, then start from named,
 * which sets the id and the name and description fields and copies them into "all". Each path then
 * adds its own fields. Dates pass through Joda DateTime to IndexUtils.dateToString, and counts are
 * stored as decimal strings.
 */
package pl.edu.sybeto.synat.services.process.index.node.discussion;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.discussions.process.DiscussionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfoType;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfoType;

/**
 * Flow node of the discussion flows: reads the group (an event without a discussion id) or the discussion of an event
 * from the discussion service and builds its document of the group index or of the discussion index.
 */
public class DiscussionToIndexDocumentProcessor implements ItemProcessor<DiscussionIndexProcessInputData, FulltextIndexDocument> {

    private DiscussionService discussionService;

    @Override
    public FulltextIndexDocument process(DiscussionIndexProcessInputData item) {
        // The discussion id takes precedence: when an event carries both ids, the discussion is
        // indexed and the group id is ignored.
        return item.getDiscussionId() == null ? group(item.getGroupId()) : discussion(item.getDiscussionId());
    }

    private FulltextIndexDocument group(String groupId) {
        // Requests detailed info, members and threads in one call; the member list and counts read
        // below come from these.
        DiscussionGroup group = discussionService.getGroup(groupId,
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.DETAILED_INFO),
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.MEMBERS),
                new DiscussionGroupAdditionalInfo(DiscussionGroupAdditionalInfoType.THREADS));
        FulltextIndexDocument document = named(groupId, group.getName(), group.getDescription());
        if (group.getVisibility() != null) {
            document.addField("visibility", group.getVisibility().getyVisibilityValue());
        }
        for (PersonData member : group.getMembers()) {
            document.addField("member", member.getId());
        }
        // Both counts are added even when zero, as decimal text: 12 becomes "12".
        document.addField("membersCount", String.valueOf(group.getMembersCount()));
        document.addField("discussionsCount", String.valueOf(group.getAllThreadsCount()));
        if (group.getCreator() != null) {
            document.addField("administrator", group.getCreator().getId());
        }
        // Disciplines and keywords may be null and are then skipped; each value is added as a
        // separate value of its field.
        if (group.getDisciplines() != null) {
            for (String discipline : group.getDisciplines()) {
                document.addField("categories", discipline);
            }
        }
        if (group.getKeywords() != null) {
            for (String keyword : group.getKeywords()) {
                document.addField("exactKeyword", keyword);
            }
        }
        // The creation date is indexed under the same field name as a thread's, so group and
        // thread documents share it.
        date(document, "date___creationTimestamp", group.getCreationDate());
        return document;
    }

    private FulltextIndexDocument discussion(String discussionId) {
        // Asks for the parent group as well, which supplies the parent id and name below.
        DiscussionThread thread = discussionService.getThread(discussionId,
                new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.DETAILED_INFO),
                new DiscussionThreadAdditionalInfo(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP));
        FulltextIndexDocument document = named(discussionId, thread.getName(), thread.getDescription());
        // The visibility indexed is the parent group's, not one of the thread's own.
        if (thread.getGroupVisibility() != null) {
            document.addField("visibility", thread.getGroupVisibility().getyVisibilityValue());
        }
        // The parent id is added whenever a group is present; its name is added only when it is
        // not blank.
        if (thread.getGroup() != null) {
            document.addField("parentGroupId", thread.getGroup().getId());
            if (StringUtils.isNotBlank(thread.getGroup().getName())) {
                document.addField("parentGroupName", thread.getGroup().getName());
            }
        }
        if (thread.getAuthor() != null) {
            document.addField("authorId", thread.getAuthor().getId());
        }
        if (thread.getLastReplyAuthor() != null) {
            document.addField("lastPostAuthorId", thread.getLastReplyAuthor().getId());
        }
        if (thread.getLastReplyDate() != null) {
            // Converted through epoch milliseconds and formatted the same way as the creation
            // date.
            document.addField("lastPostDate", IndexUtils.dateToString(new DateTime(thread.getLastReplyDate().getTime())));
        }
        // Added even when zero, as decimal text.
        document.addField("repliesCount", String.valueOf(thread.getRepliesCount()));
        date(document, "date___creationTimestamp", thread.getCreationDate());
        return document;
    }

    /**
     * Shared start of both documents. A null or blank name or description is left out. Each
     * non-blank value goes both to its own field and to "all", so "all" holds zero, one or two
     * values.
     */
    private static FulltextIndexDocument named(String id, String name, String description) {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(id);
        if (StringUtils.isNotBlank(name)) {
            document.addField("name", name);
            document.addField("all", name);
        }
        if (StringUtils.isNotBlank(description)) {
            document.addField("description", description);
            document.addField("all", description);
        }
        return document;
    }

    /**
     * A null date adds nothing, so the document simply lacks the field; otherwise the Date is
     * converted through its epoch milliseconds.
     */
    private static void date(FulltextIndexDocument document, String field, Date date) {
        if (date != null) {
            document.addField(field, IndexUtils.dateToString(new DateTime(date.getTime())));
        }
    }

    /**
     * Must be set before process runs, since both paths call the service.
     */
    public void setDiscussionService(DiscussionService discussionService) {
        this.discussionService = discussionService;
    }
}

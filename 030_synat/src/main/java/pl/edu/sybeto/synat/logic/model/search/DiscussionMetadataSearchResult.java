/*
 * Carries one discussion thread found in the search index: its starter, last reply details,
 * counters, parent group and the posts whose text matched the query.
 * DiscussionSearchResultTransformer fills these fields through the setters. asBriefData turns the
 * id, name and description inherited from ResourceMetadataSearchResult into a compact
 * DiscussionThread through BriefDataFactory.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;

/**
 * Object extension for index discussions result.
 * 
 */
public class DiscussionMetadataSearchResult extends ResourceMetadataSearchResult {

    /**
     * When read from the index this holds only an id; the transformer later replaces it with a new
     * PersonData that also carries a name and surname.
     */
    private PersonData author;
    /**
     * Parsed by the transformer from the ISO date-time text of the index field lastPostDate.
     */
    private Date lastReplyDate;
    /**
     * Like author, this starts as an id-only stub and is replaced once names are looked up.
     */
    private PersonData lastReplyAuthor;
    private int lastRepliesCount;
    /**
     * Parsed with Integer.valueOf from the repliesCount index field, so it keeps its default of 0
     * when that field is absent.
     */
    private int repliesCount;
    private int viewsCount;
    /**
     * The transformer sets an empty group before reading any field, because parentGroupId,
     * parentGroupName and parentGroupDescription write straight into this object; a result built
     * without that step returns null here.
     */
    private DiscussionGroup group;
    private List<String> postText;
    private List<PersonData> postAuthors;
    /**
     * Each entry pairs a post id, author and highlighted text. The order comes from a HashMap, not
     * from the posts' index numbers.
     */
    private List<DiscussionPostMetadataSearchResult> posts;

    /**
     * @return the author
     */
    public PersonData getAuthor() {
        return author;
    }

    /**
     * @param author
     *            the author to set
     */
    public void setAuthor(PersonData author) {
        this.author = author;
    }

    /**
     * @return the lastReplyDate
     */
    public Date getLastReplyDate() {
        return lastReplyDate;
    }

    /**
     * @param lastReplyDate
     *            the lastReplyDate to set
     */
    public void setLastReplyDate(Date lastReplyDate) {
        this.lastReplyDate = lastReplyDate;
    }

    /**
     * @return the lastReplyAuthor
     */
    public PersonData getLastReplyAuthor() {
        return lastReplyAuthor;
    }

    /**
     * @param lastReplyAuthor
     *            the lastReplyAuthor to set
     */
    public void setLastReplyAuthor(PersonData lastReplyAuthor) {
        this.lastReplyAuthor = lastReplyAuthor;
    }

    /**
     * @return the repliesCount
     */
    public int getRepliesCount() {
        return repliesCount;
    }

    /**
     * @param repliesCount
     *            the repliesCount to set
     */
    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    /**
     * @return the lastRepliesCount
     */
    public int getLastRepliesCount() {
        return lastRepliesCount;
    }

    /**
     * @param lastRepliesCount
     *            the lastRepliesCount to set
     */
    public void setLastRepliesCount(int lastRepliesCount) {
        this.lastRepliesCount = lastRepliesCount;
    }

    /**
     * @return the viewsCount
     */
    public int getViewsCount() {
        return viewsCount;
    }

    /**
     * @param viewsCount
     *            the viewsCount to set
     */
    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    public List<String> getPostText() {
        return postText;
    }

    public void setPostText(List<String> postText) {
        this.postText = postText;
    }

    public List<PersonData> getPostAuthors() {
        return postAuthors;
    }

    public void setPostAuthors(List<PersonData> postAuthors) {
        this.postAuthors = postAuthors;
    }

    public List<DiscussionPostMetadataSearchResult> getPosts() {
        return posts;
    }

    public void setPosts(List<DiscussionPostMetadataSearchResult> posts) {
        this.posts = posts;
    }

    /**
     * @return the group
     */
    public DiscussionGroup getGroup() {
        return group;
    }

    /**
     * @param group
     *            the group to set
     */
    public void setGroup(DiscussionGroup group) {
        this.group = group;
    }

    @Override
    public BriefElementData asBriefData() {
        // Each inherited value may be null, so raw text is taken only when it is present and null
        // is passed otherwise. For example, a result with an id and a name but no description
        // gives a thread with a null description.
        DiscussionThread discussion = new BriefDataFactory().createDiscussionData(getId() == null ? null : getId().getRawData(),
                getName() == null ? null : getName().getRawData(), getDescription() == null ? null : getDescription().getRawData());
        return discussion;
    }

}

/*
 * Serializable bean holding what a user enters to open a discussion thread: a name, a description,
 * keywords, the text of the first post and the target group. DiscussionNewThreadFormValidator
 * requires the name and the first post; this class only stores values.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.portal.web.discussions.forms.DiscussionGroupForm;

/**
 * Form of a new discussion thread: the thread data with its first post, in a group.
 */
public class DiscussionNewThreadForm implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String description;

    /**
     * Starts as an empty list rather than null, so a form sent without keywords still yields a
     * list. The setter can replace it with any list, null included.
     */
    private List<String> keywords = new ArrayList<String>();

    private String firstPost;

    /**
     * Only the group itself is held here; its threads and members stay whatever the group form was
     * filled with.
     */
    private DiscussionGroupForm group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getFirstPost() {
        return firstPost;
    }

    public void setFirstPost(String firstPost) {
        this.firstPost = firstPost;
    }

    public DiscussionGroupForm getGroup() {
        return group;
    }

    public void setGroup(DiscussionGroupForm group) {
        this.group = group;
    }
}

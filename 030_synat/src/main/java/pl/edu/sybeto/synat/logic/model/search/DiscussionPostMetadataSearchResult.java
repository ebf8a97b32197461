package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.logic.model.general.PersonData;

/**
 * Collection for discussions result posts
 * 
 */
public class DiscussionPostMetadataSearchResult {

    /**
     * Id, author and text come from separate index fields that share one index number, so any of
     * them stays null when its field is absent.
     */
    private String id;

    private PersonData author;

    private HighlightedString text;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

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
     * @return the text
     */
    public HighlightedString getText() {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(HighlightedString text) {
        this.text = text;
    }

}

package pl.edu.sybeto.synat.logic.document.model.api.attachment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Part of a document: its id (path), content and tags. A tag is "key:value", or a bare key.
 *
 * @param <T> type of the content
 */
public abstract class Attachment<T> {

    private final String id;
    private T content;
    /**
     * Insertion order is kept, and an identical tag added twice is held once.
     */
    private final Set<String> tags = new LinkedHashSet<String>();

    protected Attachment(String id, T content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    /**
     * Returns the live set of tags.
     */
    public Set<String> getTags() {
        return tags;
    }

    /**
     * Sets the tag of the key to the value, replacing the key's earlier value.
     */
    public Attachment<T> addTagByKey(String key, String value) {
        // Drops the bare key and every "key:..." tag, so after adding ("lang", "pl") over
        // "lang:en" only "lang:pl" is left; a null value stores the bare key.
        tags.removeIf(tag -> tag.equals(key) || tag.startsWith(key + ":"));
        tags.add(value == null ? key : key + ":" + value);
        return this;
    }

    /**
     * @return the value of the key's tag, or null when there is none
     */
    public String getTagValue(String key) {
        for (String tag : tags) {
            // A bare-key tag has no value and is passed over; the first match in insertion order
            // wins.
            if (tag.startsWith(key + ":")) {
                return tag.substring(key.length() + 1);
            }
        }
        return null;
    }

}

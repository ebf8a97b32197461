package pl.edu.sybeto.synat.importer.clepsydra.model;

import java.util.Map;

/**
 * Basic implementation of Clepsydra Element object. <br/>
 * Element is the encoded object returned from Clepsydra. Element may be arbitrary data provided
 * by source of information.
 * 
 */
public abstract class AbstractElement<T> implements Element<T> {

    /**
     * Separator constant exposed to subclasses and callers; nothing in this class uses it.
     */
    public final String delimiter = ":";
    private String id;
    private Map<String, String> tags;

    /**
     * Base constructor for Element object.
     * 
     * @param id
     *            identifier of object fetched from system
     * @param tags
     *            tags that provides informations about object(usually metadata)
     */
    public AbstractElement(String id, Map<String, String> tags) {
        super();
        this.id = id;
        // The map is stored as given, so later changes to it by the caller show through getTag and
        // getTags.
        this.tags = tags;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTag(String tagName) {
        // Returns null for a tag that is not present.
        return tags.get(tagName);
    }

    @Override
    public Map<String, String> getTags() {
        return tags;
    }
}

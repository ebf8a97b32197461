package pl.edu.sybeto.synat.api.services.index.people.model;

import java.io.Serializable;

/**
 * How many times an object (a publication or an author) is cited.
 */
public class Citation implements Serializable {
    private static final long serialVersionUID = 6080436405394936513L;
    private final String id;
    /**
     * Fixed at construction, like the id.
     */
    private final long count;

    public Citation(String id, long count) {
        this.id = id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public long getCount() {
        return count;
    }
}

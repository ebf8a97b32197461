package pl.edu.sybeto.synat.api.services.scheduler;

import com.google.common.base.Preconditions;

/**
 * Describes a job known to a scheduler implementation by its id and a textual description.
 */
public class RunnableDescription {

    String id;

    String description;

    /**
     * A null id or description fails here with NullPointerException, so every instance starts with
     * both values set.
     */
    public RunnableDescription(String id, String description) {
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(description);
        this.id = id;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

}

/*
 * Holds the list of single operations that make up one batch, together with event tags for the
 * batch. All state is plain mutable fields, read through getters and replaced through setters, and
 * toString prints every field by reflection.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for kepping single operations inside a batch of operations.
 *
 *
 */
public class BatchOperations implements Serializable {
    private static final long serialVersionUID = -5287729106133300063L;
    private List<SingleOperation> operations = new ArrayList<SingleOperation>();
    private String eventTag;

    /**
     * There is no setter for this list, so callers fill the batch's tags by adding to the list
     * that getEventTags returns. The list starts empty and is never reassigned.
     */
    private List<String> eventTags = new ArrayList<String>();

    public List<SingleOperation> getOperations() {
        return operations;
    }

    public void setOperations(List<SingleOperation> operations) {
        this.operations = operations;
    }

    /**
     * @return tags of the events of the whole batch
     */
    public List<String> getEventTags() {
        return eventTags;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}

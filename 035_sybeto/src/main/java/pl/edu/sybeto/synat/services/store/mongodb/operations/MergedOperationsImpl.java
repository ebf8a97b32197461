/*
 * Accumulates everything a batch does to one record until an executor applies it. Tags, tag
 * patterns, part removals and part additions keep insertion order and ignore duplicates. A later
 * part with the same path replaces the earlier part's data, but keeps the earlier position. Part
 * tags and attributes are keyed maps where the last call wins. Getters return the live
 * collections, so callers can change them directly.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class MergedOperationsImpl implements MergedOperations {

    /**
     * Null until set. RemoveStatementExecutor rejects any value but REMOVE.
     */
    private RecordOperation recordOperation;
    private RecordId recordId;
    private final Set<String> tagsToAdd = new LinkedHashSet<String>();
    /**
     * Holds tag patterns, not literal tags.
     */
    private final Set<String> tagsToRemove = new LinkedHashSet<String>();
    /**
     * Linked so that parts are added in the order the batch named them.
     */
    private final Map<String, PartData> partsToAdd = new LinkedHashMap<String, PartData>();
    private final Set<String> partsToRemove = new LinkedHashSet<String>();
    /**
     * Unordered by path. Each entry holds the complete new tag set of one part.
     */
    private final Map<String, Set<String>> partTags = new HashMap<String, Set<String>>();
    private final Map<String, Serializable> attributesToUpdate = new HashMap<String, Serializable>();

    @Override
    public RecordOperation getRecordOperation() {
        return recordOperation;
    }

    @Override
    public void setRecordOperation(RecordOperation recordOperation) {
        this.recordOperation = recordOperation;
    }

    @Override
    public RecordId getCurrentRecordId() {
        return recordId;
    }

    @Override
    public void setRecordId(RecordId recordId) {
        this.recordId = recordId;
    }

    @Override
    public Collection<String> getTagsToAdd() {
        return tagsToAdd;
    }

    @Override
    public Collection<String> getTagsToRemove() {
        return tagsToRemove;
    }

    @Override
    public void addRecordTags(String... tags) {
        // Duplicates across calls collapse: adding a,b and then b,c leaves a,b,c.
        tagsToAdd.addAll(Arrays.asList(tags));
    }

    @Override
    public void removeRecordTags(String... tagPatterns) {
        tagsToRemove.addAll(Arrays.asList(tagPatterns));
    }

    @Override
    public Map<String, PartData> getPartsToAdd() {
        return partsToAdd;
    }

    @Override
    public void addPartData(String path, PartData data) {
        partsToAdd.put(path, data);
    }

    @Override
    public Collection<String> getPartsToRemove() {
        return partsToRemove;
    }

    @Override
    public void removeParts(String... pathPatterns) {
        partsToRemove.addAll(Arrays.asList(pathPatterns));
    }

    @Override
    public Map<String, Set<String>> getPartTags() {
        return partTags;
    }

    @Override
    public void setPartTags(String path, String... tags) {
        // Replaces, rather than merges, any tags set earlier for the same path. The set is a copy,
        // so later changes to the array do not leak in.
        partTags.put(path, new LinkedHashSet<String>(Arrays.asList(tags)));
    }

    @Override
    public Map<String, Serializable> getAttributesToUpdate() {
        return attributesToUpdate;
    }

    @Override
    public void updateAttribute(String name, Serializable value) {
        attributesToUpdate.put(name, value);
    }

    @Override
    public String toString() {
        // Shows only the operation and the record id, and omits the collections.
        return "MergedOperations [" + recordOperation + " " + recordId + "]";
    }
}

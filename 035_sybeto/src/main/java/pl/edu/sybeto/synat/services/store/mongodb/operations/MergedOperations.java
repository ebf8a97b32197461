package pl.edu.sybeto.synat.services.store.mongodb.operations;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * All the batch operations on one record, merged into one change: what happens to the record,
 * and which tags, parts, part tags and attributes it gains or loses.
 */
public interface MergedOperations {

    /**
     * RemoveStatementExecutor accepts only REMOVE and rejects the others.
     */
    enum RecordOperation {
        CREATE, MODIFY, REMOVE
    }

    /**
     * The content of a part to add: text or binary.
     */
    class PartData {

        private final PartType type;
        private final String textContent;
        private final InputStream data;

        /**
         * Exactly one of textContent and data is set by each constructor.
         */
        public PartData(PartType type, String textContent) {
            this.type = type;
            this.textContent = textContent;
            this.data = null;
        }

        public PartData(PartType type, InputStream data) {
            this.type = type;
            this.textContent = null;
            this.data = data;
        }

        public PartType getType() {
            return type;
        }

        /**
         * Tests only the stream, so a part built with a null stream counts as text.
         */
        public boolean isBinary() {
            return data != null;
        }

        public String getTextContent() {
            return textContent;
        }

        public InputStream getData() {
            return data;
        }
    }

    RecordOperation getRecordOperation();

    void setRecordOperation(RecordOperation recordOperation);

    /** The id of the record as the batch names it; its version is null when any version will do. */
    RecordId getCurrentRecordId();

    void setRecordId(RecordId recordId);

    Collection<String> getTagsToAdd();

    /** Patterns (regular expressions) of the tags to remove. */
    Collection<String> getTagsToRemove();

    /**
     * Adds exact tags, whereas removals are given as patterns.
     */
    void addRecordTags(String... tags);

    void removeRecordTags(String... tagPatterns);

    Map<String, PartData> getPartsToAdd();

    /**
     * In MergedOperationsImpl a second part with the same path replaces the first.
     */
    void addPartData(String path, PartData data);

    /** Patterns (regular expressions) of the paths of the parts to remove. */
    Collection<String> getPartsToRemove();

    void removeParts(String... pathPatterns);

    /** The new tags of parts, by part path. */
    Map<String, Set<String>> getPartTags();

    /**
     * In MergedOperationsImpl this replaces any tags set earlier for the path.
     */
    void setPartTags(String path, String... tags);

    Map<String, Serializable> getAttributesToUpdate();

    void updateAttribute(String name, Serializable value);
}

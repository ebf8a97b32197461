package pl.edu.sybeto.synat.services.store.mongodb.api;

import java.util.Map;

/**
 * One change of a store batch on one record, expressed as the MongoDB query that selects the
 * record and the update that changes it.
 */
public interface BatchProperties<T> {

    String getObjectId();

    String[] getTags();

    void addTags(String[] tags);

    /** The path of the part the change concerns; null for changes of the whole record. */
    String getPartPath();

    /**
     * Paths are added in order. Single-part changes use only the first path.
     */
    void addPartsPath(String[] partsPath);

    T getData();

    void setData(T data);

    boolean isIncreaseVersion();

    void setIncreaseVersion(boolean increaseVersion);

    /** Whether the change removes the record. */
    boolean isToRemove();

    /** Whether the change creates the record when it does not exist. */
    boolean createIfNotExists();

    /**
     * What the parameters mean is up to each implementation. Part tag changes pass the part's
     * timestamp field to their superclass.
     */
    Map<String, Object> toUpdateObject(Object... parameters);

    /**
     * The query selects the record that the update object changes.
     */
    Map<String, Object> toQueryObject(Object... parameters);
}
